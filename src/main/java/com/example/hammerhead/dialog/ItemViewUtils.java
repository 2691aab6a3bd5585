/*
 * Wraps one list-item root view and hands out its child views by id. The typed getters search
 * beneath the root on every call. The protected generic findViewById instead keeps each lookup in
 * a map keyed by id, so repeated calls with the same id reuse the stored view.
 */
package com.example.hammerhead.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hammerhead.util.ZZoomImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用的视图持有者类，采用泛型设计，使其能用于不同类型的数据列表。
 * 缓存列表项视图中的子视图组件，以减少对 findViewById 的频繁调用。
 *
 * @param <T> 列表项的数据类型
 */
public class ItemViewUtils<T> {

    /**
     * The root is fixed at construction; every lookup searches beneath it.
     */
    public ItemViewUtils(View mView) {
        this.mView = mView;
    }
    private View mView;
    /**
     * 存储缓存的视图的容器，键为视图的ID，值为视图对象。
     */
    private final Map<Integer, View> mMapViews = new HashMap<>();
    private View itemView;

    /**
     * These getters bypass the cache, and the return type is inferred at the call, so asking for
     * the wrong widget type throws ClassCastException there.
     */
    public View getView(int resId) {
        return mView.findViewById(resId);
    }
    public TextView getTextView(int resId) {
        return mView.findViewById(resId);
    }
    public ProgressBar getProgressBar(int resId) {
        return mView.findViewById(resId);
    }
    public Button getButton(int resId) {
        return mView.findViewById(resId);
    }
    public ImageView getImageView(int resId) {
        return mView.findViewById(resId);
    }

    public ZZoomImageView getZzImageView(int resId) {
        return mView.findViewById(resId);
    }
    public EditText getEditText(int resId) {
        return mView.findViewById(resId);
    }
    public RecyclerView getRecyclerView(int resId) {
        return mView.findViewById(resId);
    }
    public FrameLayout getFrameLayoutView(int resId) {
        return mView.findViewById(resId);
    }
    public ImageButton getImageButtonView(int resId) {
        return mView.findViewById(resId);
    }

    /**
     * 通用方法，通过视图ID查找并返回视图对象。如果视图已经存在于 mMapViews 中，直接返回缓存的视图；
     * 否则调用 mView.findViewById() 查找视图并将其缓存到 mMapViews 中。
     */
    protected <V extends View> V findViewById(int resId) {
        // A cached non-null view is returned at once; an id that was not found is stored as null,
        // reads back as a miss and is searched again next time.
        View view = mMapViews.get(resId);
        if (view != null) {
            return (V) view;
        }
        view = mView.findViewById(resId);
        mMapViews.put(resId, view);
        return (V) view;
    }

}
