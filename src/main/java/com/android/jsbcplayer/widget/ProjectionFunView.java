/*
 * Lists DLNA devices found on the network inside a player function panel and casts the current
 * video to whichever device the user taps. Attaching to a window shows a spinning search state,
 * registers this view as the device-registry listener and starts a search. Device callbacks are
 * moved to the main thread, where they add or remove rows and switch the panel to the result list.
 * Tapping a row stores the device and records its UDN in the static connectDeviceId, which
 * ProjectionPopDialog shares. It then casts and hands an in-projection control view to the player
 * skin. Detaching stops the spinner and unregisters the listener.
 */
package com.android.jsbcplayer.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.OnDeviceRegistryListener;
import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.CastableVideo;
import com.android.jsbcplayer.beans.DeviceBean;
import com.android.jsbcplayer.beans.convert.DeviceInfoConverter;
import com.android.jsbcplayer.dlna.ProjectionHelper;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.widget.adapter.BaseRecyclerViewAdapter;
import com.android.jsbcplayer.widget.adapter.BaseViewHolder;

import java.util.List;

import org.fourthline.cling.model.meta.Device;

public class ProjectionFunView extends FunctionView<DeviceBean> implements OnDeviceRegistryListener {

    private static final String TAG = "ProjectionFunView";

    private ImageView mSearchStateIcon;
    private BaseRecyclerViewAdapter<DeviceBean, DeviceVH> mDevicesAdapter;
    private LinearLayout mSearchLayout;
    private LinearLayout mSearchRefresh;
    private LinearLayout mSearchResultLayout;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Device the user last tapped. It is set on every row click, even to null, and is read by
     * startProjection and initProjectionCtrlView.
     */
    private Device<?, ?, ?> mDevice;
    /**
     * UDN string of the device last chosen for casting. It is static, so it outlives this view,
     * and ProjectionPopDialog reads and writes it too. Empty means nothing is chosen; a row whose
     * UDN equals it is drawn in the select_text colour.
     */
    public static String connectDeviceId = "";

    public ProjectionFunView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return Res.getLayoutID("fun_view_projection");
    }

    @Override
    public void initView() {
        mSearchLayout = mContentView.findViewById(getWidgetId("search_layout"));
        mSearchResultLayout = mContentView.findViewById(getWidgetId("search_result_layout"));
        mSearchStateIcon = mContentView.findViewById(getWidgetId("search_state_icon"));
        mSearchRefresh = mContentView.findViewById(getWidgetId("search_refresh"));
        mSearchRefresh.setOnClickListener(this);
        // The adapter is built over the inherited mData list and is kept in a field, because the
        // device callbacks edit its data and refresh it.
        mDevicesAdapter = getDeviceAdapter();
        mRecyclerView.setAdapter(mDevicesAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onAttachedToWindow() {
        // Each attach resets to the searching state before the listener is registered, so the
        // spinner runs until the first non-null device arrives.
        super.onAttachedToWindow();
        searchingView();
        initData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless spinner and unregisters, so discovery callbacks no longer reach this
        // detached view.
        mSearchStateIcon.clearAnimation();
        DLNACastManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mSearchRefresh) {
            searchingView();
            // Refresh goes back to the spinner and searches again through ProjectionHelper. Rows
            // already in the list are kept.
            ProjectionHelper.getInstance().search(null, 20);
        }
    }

    /**
     * Row binding reads the shared connectDeviceId to pick the text colour, and each row's click
     * handler starts the cast for that row's device.
     */
    private BaseRecyclerViewAdapter<DeviceBean, DeviceVH> getDeviceAdapter() {
        return new BaseRecyclerViewAdapter<>(mData, new BaseRecyclerViewAdapter.IAdapter<DeviceBean, DeviceVH>() {
            @Override
            public int getItemLayoutId() {
                return Res.getLayoutID("item_text");
            }

            @Override
            public DeviceVH createVH(View view, int viewType) {
                return new DeviceVH(view);
            }

            @Override
            public void onBindVH(DeviceVH vh, DeviceBean data, int position) {
                Device<?, ?, ?> device = data.getDevice();
                // A row with no device gets an empty id and empty text. Such a row can only match
                // when connectDeviceId is also empty, and the white branch catches that case
                // first.
                String idStr = device == null ? "" : device.getIdentity().getUdn().getIdentifierString();
                // Example: connectDeviceId "" gives white for every row. With connectDeviceId
                // "uuid-A", row "uuid-A" gets select_text and row "uuid-B" gets white.
                vh.tv.setTextColor(getContext().getResources().getColor(TextUtils.isEmpty(connectDeviceId)
                        ? R.color.white : connectDeviceId.equals(idStr) ? Res.getColorID("select_text") : R.color.white));
                vh.tv.setText(device == null ? "" : device.getDetails().getFriendlyName());
                vh.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDevice = device;
                        if (mDevice != null) {
                            // The id is recorded before casting, so the highlight moves even when
                            // startProjection returns early on an empty URL. The full refresh then
                            // repaints every row, which clears the old highlight.
                            connectDeviceId = idStr;
                            startProjection();
                            mDevicesAdapter.notifyDataSetChanged();
                        } else {
                            showToast("播放设备为空");
                            Log.w(TAG, "startProjection: mDevice to play is empty");
                        }

                    }
                });
            }
        });
    }

    /**
     * Casts the URL the local player is currently playing. An empty URL shows a toast and returns
     * before any cast.
     */
    private void startProjection() {
        String curPlayUrl = JSBCMediaPlayer.getInstance().getCurrentPlayUrl();
        if (TextUtils.isEmpty(curPlayUrl)) {
            showToast("播放url为空");
            Log.w(TAG, "startProjection: url to play is empty");
            return;
        }
        if (mDevice != null) {
            // The title sent is the Base64 of the URL's bytes in the platform charset; NO_WRAP
            // keeps it on one line.
            String videoTitle = Base64.encodeToString(curPlayUrl.getBytes(), Base64.NO_WRAP);
            ProjectionHelper.getInstance().cast(new DeviceBean(mDevice), new CastableVideo(curPlayUrl, videoTitle, Build.MODEL));
            // Built only after cast is called, and from the same mDevice, so the control view
            // targets the device being cast to.
            initProjectionCtrlView();
        } else {
            Log.w(TAG, "startProjection: mDevice is null");
        }
    }

    private void initData() {
        DLNACastManager.getInstance().registerDeviceListener(this);
        // Registration comes before the search, so devices found by it reach onDeviceAdded.
        ProjectionHelper.getInstance().search(getContext());
    }

    /**
     * One full turn every 1000 ms about the icon's centre, linear and repeating until
     * searchResultView or detach clears it. setAnimation replaces any earlier animation on the
     * icon, so calling searchingView again does not stack them.
     */
    private void startRotateAnim() {
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);
        mSearchStateIcon.setAnimation(rotateAnimation);
    }

    private void initProjectionCtrlView() {
        InProjectionFunView projectionFunView = new InProjectionFunView(getContext(), mDevice);
        JSBCMediaPlayerManager.getInstance().getPlayerSkinView().startTVProject(projectionFunView);
    }

    private void searchingView() {
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchResultLayout.setVisibility(View.GONE);
        startRotateAnim();
    }

    private void searchResultView() {
        mSearchLayout.setVisibility(View.GONE);
        mSearchResultLayout.setVisibility(View.VISIBLE);
        mSearchStateIcon.clearAnimation();
    }

    @Override
    public void onDeviceAdded(Device<?, ?, ?> device) {
        // Discovery may call back off the UI thread. The call is then handed to the main looper, so
        // the views and the adapter's list change only there.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mHandler.post(() -> onDeviceAdded(device));
            return;
        }
        // The first non-null device switches the panel from spinner to list. A device that is
        // already listed still causes this switch before the duplicate check returns.
        if (device != null)
            searchResultView();

        List<DeviceBean> data = mDevicesAdapter.getData();
        DeviceBean tempDevice = new DeviceInfoConverter().convert(device);
        // List.contains finds duplicates through DeviceBean.equals. A repeat returns without
        // refreshing the list.
        if (!data.contains(tempDevice)) {
            data.add(tempDevice);
        } else {
            return;
        }
        mDevicesAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDeviceUpdated(Device<?, ?, ?> device) {
        Log.i(TAG, "onDeviceUpdated: " + device);
    }

    @Override
    public void onDeviceRemoved(Device<?, ?, ?> device) {
        // Discovery may call back off the UI thread. The call is then handed to the main looper, so
        // the views and the adapter's list change only there.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mHandler.post(() -> onDeviceRemoved(device));
            return;
        }
        List<DeviceBean> data = mDevicesAdapter.getData();
        DeviceBean tempDevice = new DeviceInfoConverter().convert(device);
        // An unlisted device is ignored, and remove drops the first bean equal to the converted
        // one. The panel stays in result view even if the list becomes empty.
        if (!data.contains(tempDevice)) {
            return;
        }
        data.remove(tempDevice);
        mDevicesAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the row's single TextView, looked up by the resource name "tv". It is package-visible,
     * so ProjectionPopDialog reuses it for its own row layout.
     */
    static class DeviceVH extends BaseViewHolder {

        TextView tv;

        public DeviceVH(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(Res.getWidgetID("tv"));
        }
    }
}
