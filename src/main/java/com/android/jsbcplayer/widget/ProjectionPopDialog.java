/*
 * Offers the same DLNA cast picker as a bottom dialog whose height is 95% of the screen. onCreate
 * sizes the window, binds views and shows the spinning search state. It then binds the cast
 * service, registers this dialog as the device-registry listener and starts a search; onStop
 * unregisters it. Device callbacks are moved to the main thread and edit the adapter's list.
 * Tapping a device writes ProjectionFunView.connectDeviceId, casts the current play URL, hands an
 * in-projection control view to the player skin and closes the dialog. A position runnable turns
 * the renderer's reported seconds into progress callbacks.
 */
package com.android.jsbcplayer.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.android.cast.dlna.dmc.OnDeviceRegistryListener;
import com.android.cast.dlna.dmc.Utils;
import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.view.UpPopBottomDialog;
import com.android.jsbcplayer.JSBCMediaPlayerManager;
import com.android.jsbcplayer.beans.CastableVideo;
import com.android.jsbcplayer.beans.DeviceBean;
import com.android.jsbcplayer.beans.convert.DeviceInfoConverter;
import com.android.jsbcplayer.dlna.ProjectionHelper;
import com.android.jsbcplayer.mediaplayer.DefinitionMsgUtil;
import com.android.jsbcplayer.mediaplayer.JSBCMediaPlayer;
import com.android.jsbcplayer.widget.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.meta.Device;

public class ProjectionPopDialog extends UpPopBottomDialog implements View.OnClickListener, OnDeviceRegistryListener {
    /**
     * Application context used to bind the cast service, so the binding is not tied to the
     * dialog's own context.
     */
    private Context applicationContext;

    private static final String TAG = "ProjectionPopDialog";
    /**
     * Root of the inflated portrait layout. It is set as the content view in the constructor, so
     * initView can find child views by id in onCreate.
     */
    private final View contentView;

    private ImageView mSearchStateIcon;
    private RecyclerView mRecyclerView;
    private LinearLayout mSearchLayout;
    private LinearLayout mSearchResultLayout;
    private LinearLayout mSearchRefreshLayout;

    /**
     * Device chosen for casting. mPositionRunnable also reads it and does nothing while it is
     * null.
     */
    private Device<?, ?, ?> mDevice; //正在播放的设备
    /**
     * Last non-zero track duration in milliseconds reported by the renderer. It stays 0 until a
     * report carries a duration.
     */
    private long mDurationMillSeconds = 0; //当前视频时间


    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BaseRecyclerViewAdapter<DeviceBean, ProjectionFunView.DeviceVH> mDevicesAdapter;
    /**
     * List handed to the adapter at construction. The device callbacks edit the adapter's data and
     * then refresh it.
     */
    private List<DeviceBean> mData = new ArrayList<>();


    public ProjectionPopDialog(@NonNull Context context) {
        super(context);
        // Inflated with a null parent, so layout params from the root's XML are not applied. The
        // window size is set in onCreate instead.
        contentView = LayoutInflater.from(context).inflate(Res.getLayoutID("dialog_projection_portriat"), null, false);
        setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        Window window = getWindow();
        if (null != window) {
            Display display = window.getWindowManager().getDefaultDisplay();//getDefaultDisplay已过期
            Point size = new Point();
            display.getSize(size);
            int screenHeight = size.y;
            window.setGravity(Gravity.BOTTOM);//底部显示
            //设置虚拟键盘不遮盖布局
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //根据键盘动态调整

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height is 95% of the display height, cut down to an int: a 2000 px display gives
            // (int) 1900.0 = 1900 px. Width fills the screen, and bottom gravity keeps the dialog
            // at the lower edge.
            params.height = (int) (screenHeight * 0.95);
            window.setAttributes(params);
        }
        // Views must be bound before searchingView touches them. The searching state is shown
        // before initDlna, so early device callbacks can switch it to results.
        initView();
        searchingView();
        initDlna();
    }

    private void initView() {

        mSearchLayout = this.findViewById(getWidgetId("research_layout"));
        mSearchResultLayout = this.findViewById(getWidgetId("search_result_layout"));
        mSearchStateIcon = this.findViewById(getWidgetId("search_state_icon"));
        mRecyclerView = this.findViewById(getWidgetId("reyclerview"));
        mSearchRefreshLayout = this.findViewById(getWidgetId("search_refresh"));

        this.findViewById(R.id.close).setOnClickListener(this);
        mSearchRefreshLayout.setOnClickListener(this);
        // A tap on the root that no child consumes dismisses the dialog.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectionPopDialog.this.dismiss();
            }
        });

        // Same binding as ProjectionFunView's adapter, but with black as the unselected colour and
        // the item_projection_device layout. It reads and writes the shared static
        // connectDeviceId, so a choice made here is also highlighted there.
        mDevicesAdapter = new BaseRecyclerViewAdapter<DeviceBean, ProjectionFunView.DeviceVH>(mData, new BaseRecyclerViewAdapter.IAdapter<DeviceBean, ProjectionFunView.DeviceVH>() {
            @Override
            public int getItemLayoutId() {
                return Res.getLayoutID("item_projection_device");
            }

            @Override
            public ProjectionFunView.DeviceVH createVH(View view, int viewType) {
                return new ProjectionFunView.DeviceVH(view);
            }

            @Override
            public void onBindVH(ProjectionFunView.DeviceVH vh, DeviceBean data, int position) {
                Device<?, ?, ?> device = data.getDevice();
                String idStr = device == null ? "" : device.getIdentity().getUdn().getIdentifierString();
                vh.tv.setTextColor(getContext().getResources().getColor(TextUtils.isEmpty(ProjectionFunView.connectDeviceId)
                        ? R.color.black : ProjectionFunView.connectDeviceId.equals(idStr) ? Res.getColorID("select_text") : R.color.black ));
                vh.tv.setText(device == null ? "" : device.getDetails().getFriendlyName());
                vh.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDevice = device;
                        if (mDevice != null) {
                            // The id is recorded before casting, so the highlight changes even if
                            // the URL is empty. The dialog is dismissed inside startProjection
                            // only when a cast was sent.
                            ProjectionFunView.connectDeviceId = idStr;
                            startProjection();
                            mDevicesAdapter.notifyDataSetChanged();
                        }else {
                            Toast.makeText(getContext(), "播放设备为空", Toast.LENGTH_SHORT).show();
                            Log.w(TAG, "startProjection: mDevice to play is empty");
                        }
                    }
                });
            }
        });

        mRecyclerView.setAdapter(mDevicesAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View v) {
        // Close is matched by its R constant and refresh by the id looked up by resource name, the
        // same ids the listeners were attached to in initView.
        if (v.getId() == R.id.close) {
            ProjectionPopDialog.this.dismiss();
        } else if (v.getId() == getWidgetId("search_refresh")) {
            searchingView();
            // Refresh goes through ProjectionHelper, while the first search in initDlna calls
            // DLNACastManager directly.
            ProjectionHelper.getInstance().search(null, 20);
        }
    }

    private void initDlna() {
        applicationContext = getContext().getApplicationContext();
        // The service is bound before the listener is registered and the search starts.
        DLNACastManager.getInstance().bindCastService(applicationContext);
        DLNACastManager.getInstance().registerDeviceListener(this);
        DLNACastManager.getInstance().search(null, 20);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops device callbacks once the dialog stops. Registration happens only in onCreate.
        DLNACastManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onDeviceAdded(Device<?, ?, ?> device) {
        // Discovery may call back off the UI thread. The call is then handed to the main looper, so
        // the views and the adapter's list change only there.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mHandler.post(() -> onDeviceAdded(device));
            return;
        }
        Log.d(TAG, "onDeviceAdded: " + device);
        // The first non-null device swaps the spinner for the list, even when that device turns
        // out to be a duplicate below.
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
        Log.w(TAG, "onDeviceRemoved: " + device);
        List<DeviceBean> data = mDevicesAdapter.getData();
        DeviceBean tempDevice = new DeviceInfoConverter().convert(device);
        // An unlisted device is ignored, and remove drops the first bean equal to the converted
        // one.
        if (!data.contains(tempDevice)) {
            return;
        }
        data.remove(tempDevice);
        mDevicesAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the renderer for its position and turns seconds into milliseconds. A report of 90 s
     * total and 30 s elapsed gives onPlayerProgress(30000, 90000). A duration of 0 reports (0, 0),
     * and a null info reports nothing.
     */
    private final Runnable mPositionRunnable = () -> {
        if (mDevice == null) return;
        DLNACastManager.getInstance().getPositionInfo(mDevice, (info, error) -> {
            if (info != null) {
                long duration = info.getTrackDurationSeconds() * 1000L;
                long elapsed = info.getTrackElapsedSeconds() * 1000L;
                Log.w(TAG, "tick 总长: " + Utils.getStringTime(duration) + ", 目前: " + Utils.getStringTime(elapsed));
                if (duration != 0L) {
                    mDurationMillSeconds = duration;
                    // Both values are cast to int, which holds up to Integer.MAX_VALUE ms, about
                    // 596 hours.
                    DefinitionMsgUtil.onPlayerProgress((int) elapsed, (int) mDurationMillSeconds);
                } else {
                    DefinitionMsgUtil.onPlayerProgress(0, 0);
                }
            }
        });
    };

    /**
     * Unlike ProjectionFunView's version, an empty URL only logs, with no toast, and a sent cast
     * also closes the dialog.
     */
    private void startProjection() {
        String curPlayUrl = JSBCMediaPlayer.getInstance().getCurrentPlayUrl();
        if (TextUtils.isEmpty(curPlayUrl)) {
            Log.w(TAG, "startProjection: url to play is empty");
            return;
        }
        if (mDevice != null) {
            // The title is the Base64 of the URL's bytes in the platform charset; NO_WRAP keeps it
            // on one line.
            String videoTitle = Base64.encodeToString(curPlayUrl.getBytes(), Base64.NO_WRAP);
            ProjectionHelper.getInstance().cast(new DeviceBean(mDevice), new CastableVideo(curPlayUrl, videoTitle, Build.MODEL));
            initProjectionCtrlView();
            // Dismisses only after the control view is handed to the player skin; onStop then
            // unregisters the listener.
            ProjectionPopDialog.this.dismiss();
        }
    }

    /**
     * One full turn every 1000 ms about the icon's centre, linear and repeating until
     * searchResultView clears it. setAnimation replaces any earlier animation, so repeated
     * refreshes do not stack spins.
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

    private void initProjectionCtrlView() {
        InProjectionFunView projectionFunView = new InProjectionFunView(getContext(), mDevice);
        JSBCMediaPlayerManager.getInstance().getPlayerSkinView().startTVProject(projectionFunView);
    }

    /**
     * Resolves a widget id by resource name through Res. It is used both for findViewById and for
     * matching the refresh click.
     */
    public int getWidgetId(String idStr) {
        return Res.getWidgetID(idStr);
    }
}
