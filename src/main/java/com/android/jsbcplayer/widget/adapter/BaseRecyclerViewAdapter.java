/*
 * A generic RecyclerView adapter that keeps its own bean list and hands layout choice, holder
 * creation and binding to a pluggable IAdapter. When the more flag is on, one extra row is
 * appended after the data; it has its own view type and layout and is never bound. The IAdapter
 * must be set, through the constructor or setAdapter, before holders are created, because
 * onCreateViewHolder calls it directly. setData replaces the contents without notifying the
 * RecyclerView.
 */
package com.android.jsbcplayer.widget.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.model.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装适配器，对RecyclerView的数据适配进行简单封装
 */
public class BaseRecyclerViewAdapter<Bean extends BaseBean, BaseVH extends BaseViewHolder> extends RecyclerView.Adapter<BaseVH> {
    private static final int TYPE_VIEW_NORMAL = 100;
    private static final int TYPE_VIEW_MORE = 101;
    private static final String TAG = "BaseRecyclerViewAdapter";
    /**
     * Final and only filled by copying, but getData returns this live list, so edits made through
     * it change the rows.
     */
    private final List<Bean> mData = new ArrayList<>();
    private boolean supportMoreItem = false;
    private IAdapter<Bean, BaseVH> mAdapter;

    /**
     * supportMoreItem() can be overridden to turn on the trailing row; it runs before any subclass
     * fields are initialised, so an override should not rely on them.
     */
    public BaseRecyclerViewAdapter() {
        supportMoreItem = supportMoreItem();
    }

    public BaseRecyclerViewAdapter(List<Bean> data, IAdapter<Bean, BaseVH> adapter) {
        this();
        mData.addAll(data);
        this.mAdapter = adapter;
    }

    @Override
    public BaseVH onCreateViewHolder(ViewGroup parent, int layoutType) {
        int layoutId;
        switch (layoutType) {
            case TYPE_VIEW_NORMAL:
                layoutId = mAdapter.getItemLayoutId();
                break;
            case TYPE_VIEW_MORE:
                layoutId = mAdapter.getMoreItemLayoutId();
                break;
            // Unknown view types log a warning and fall back to the normal item layout.
            default:
                Log.w(TAG, "onCreateViewHolder: not support view type");
                layoutId = mAdapter.getItemLayoutId();
        }
        return mAdapter.createVH(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), layoutType);
    }

    @Override
    public void onBindViewHolder(BaseVH holder, int position) {
        // The more row has no bean, so it is left unbound.
        if (mAdapter == null || isMoreItem(position)) {
            Log.w(TAG, "onBindViewHolder: iadapter is empty or more vh");
            return;
        }
        mAdapter.onBindVH(holder, getBean(position), position);
    }

    private Bean getBean(int position) {
        if (isMoreItem(position)) {
            return null;
        }
        return mData.get(position);
    }

    private boolean isMoreItem(int position) {
        // With 3 beans and the flag on, position 3 is the more row; with the flag off no position
        // ever is.
        return supportMoreItem && position > mData.size() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isMoreItem(position)) {
            return TYPE_VIEW_MORE;
        }
        return TYPE_VIEW_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Data size plus one when the trailing row is on, e.g. 3 beans give 4.
        return mData != null ? (supportMoreItem ? 1 : 0) + mData.size() : 0;
    }

    public void setData(List<Bean> data) {
        // Null or empty input leaves the current contents in place, so this method cannot clear
        // the list.
        if (data == null || data.size() == 0) {
            Log.w(TAG, "setData: data is empty");
            return;
        }
        mData.clear();
        mData.addAll(data);
    }

    public List<Bean> getData() {
        return mData;
    }

    public void setAdapter(IAdapter<Bean, BaseVH> iAdapter) {
        this.mAdapter = iAdapter;
    }

    /**
     * 设置是否支持 更多 功能
     */
    public void setSupportMoreItem(boolean supportMoreItem) {
        // This changes getItemCount, so a shown list needs a notify call to pick it up.
        this.supportMoreItem = supportMoreItem;
    }

    /**
     * 子类override 是否支持更多功能
     */
    public boolean supportMoreItem() {
        return supportMoreItem;
    }

    /**
     * item项点击事件接口回调
     */
    public interface ItemClickListener<Bean> {
        void onItemClick(View view, Bean bean, int position);
    }

    /**
     * recyclerview的适配特定操作接口定义
     */
    public interface IAdapter<Bean extends BaseBean, BaseVH extends BaseViewHolder> {

        /**
         * Default layout for the trailing row, looked up by name through Res.
         */
        default int getMoreItemLayoutId() {
            return Res.getLayoutID("item_default_more");
        }

        /**
         * 创建具体的vh
         */
        BaseVH createVH(View view, int viewType);

        /**
         * 获取item布局id
         */
        int getItemLayoutId();

        /**
         * vh绑定数据
         *
         * @param holder   vh
         * @param bean     数据
         * @param position item下标
         */
        void onBindVH(BaseVH holder, Bean bean, int position);
    }
}
