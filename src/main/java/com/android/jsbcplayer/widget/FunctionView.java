/*
 * Base for full-height side panels shown over the player, for example quality and playlist. The
 * constructor runs init in this order: size to the parent, inflate the subclass layout aligned to
 * the end edge, make taps outside the content dismiss the panel, start a 40-second auto-dismiss
 * timer, set up the RecyclerView, then call the subclass's initView. It also registers on
 * MediaEventBus. onViewDismiss ends all of this by cancelling the timer, detaching the view and
 * unregistering.
 */
package com.android.jsbcplayer.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcplayer.mediaplayer.MediaEventBus;
import com.android.jsbcplayer.widget.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class FunctionView<T> extends FrameLayout implements IFunctionView<T>, BaseRecyclerViewAdapter.ItemClickListener<T>, View.OnClickListener {
    private static final String TAG = "FunctionView";
    private static final long SECOND = 1000;
    protected RecyclerView mRecyclerView;
    /**
     * Created in a field initializer, so it already exists when init calls the subclass's
     * initView.
     */
    protected List<T> mData = new ArrayList<>();
    protected ViewGroup mContentView;
    private CountDownTimer countDownTimer;


    /**
     * init, and with it initView, runs inside this constructor, before any subclass field
     * initializers. A subclass field set with an initializer would overwrite what initView stored
     * in it.
     */
    public FunctionView(Context context) {
        super(context);
        init();
        MediaEventBus.register(this);
    }

    @Override
    public void init() {
        initContainerParams();
        initContentParams();
        //小件关闭事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewDismiss();
            }
        });
        initCounter();
        initRecyclerView();
        initView();
    }

    private void initContentParams() {
        // Inflated with this view as the parent but not attached, so the layout params are
        // FrameLayout.LayoutParams and can be cast and given gravity END.
        mContentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
        LayoutParams contentParams = (LayoutParams) mContentView.getLayoutParams();
        contentParams.gravity = Gravity.END;
        addView(mContentView, contentParams);
        mContentView.setBackgroundColor(getResources().getColor(getBgColorResId()));
        //清空内容区域的点击事件
        clearClickEvent();
    }

    /**
     * setOnClickListener marks the content clickable even when passed null. Taps inside the
     * content are then used up there and do not reach the outer listener that dismisses the panel.
     */
    protected void clearClickEvent() {
        mContentView.setOnClickListener(null);
    }

    protected void initCounter() {
        // Counts down 40 s with one-second ticks that do nothing. If the panel is still open when
        // it finishes, it is dismissed.
        countDownTimer = new CountDownTimer(40 * 1000, SECOND)
        {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                onViewDismiss();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void setData(List<T> data) {
        mData.clear();
        mData.addAll(data);
    }

    @Override
    public void onViewDismiss() {
        Log.d(TAG, "onViewDismiss: ");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        ViewParent parent = this.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(FunctionView.this);
        }
        MediaEventBus.unRegister(this);
    }

    /**
     * Default for adapters given this view as their listener. It only logs, so subclasses that
     * need item clicks override it.
     */
    @Override
    public void onItemClick(View view, T data, int position) {

        Log.w(TAG, "onItemClick: subclass implement!");
    }

    @Override
    public void onClick(View view) {
        Log.w(TAG, "onClick: subclass implement");
    }


    /**
     * Every panel looks up the id "reyclerview". If that lookup throws IllegalArgumentException,
     * it is logged and mRecyclerView stays null, so subclasses must check it before use.
     */
    private void initRecyclerView() {
        try {
            mRecyclerView = mContentView.findViewById(getWidgetId("reyclerview"));
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "initRecyclerView: " + e.getMessage());
        }
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(getLayoutManager());
        }
    }

    //子view可实现
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    private void initContainerParams() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Background of the content area, looked up by name through Res.
     */
    protected int getBgColorResId() {
        return Res.getColorID("black_90");
    }

    public void showToast(String content) {
        Toast.makeText(getContext(), content, Toast.LENGTH_SHORT).show();
    }

    public List<T> getData() {
        return mData;
    }

    public int getWidgetId(String id) {
        return Res.getWidgetID(id);
    }

}
