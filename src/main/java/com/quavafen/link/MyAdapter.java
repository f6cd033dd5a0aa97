/*
 * Binds a list of items to views inflated from one layout resource. Each view is recycled together
 * with a ViewHolder kept in its tag, and subclasses fill that holder in bindView. The list can be
 * swapped whole, or two positions can be set to null, and each change calls notifyDataSetChanged
 * so the list redraws. A nulled item still counts in getCount and reaches bindView as null, so
 * subclasses must handle null.
 */
package com.quavafen.link;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter over one item layout; subclasses fill each item in bindView through its ViewHolder.
 */
public abstract class MyAdapter<T> extends BaseAdapter {

    private ArrayList<T> mData;
    private final int mLayoutResId;

    public MyAdapter(ArrayList<T> data, int layoutResId) {
        mData = data;
        mLayoutResId = layoutResId;
    }

    public abstract void bindView(ViewHolder holder, T obj);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with attachToRoot false gives the row the parent's layout params while
            // leaving the adding of the row to the list view itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
            holder = new ViewHolder(convertView);
            // The holder rides in the tag so a recycled view needs no new setup; the else branch
            // relies on every view this adapter hands out carrying one.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, getItem(position));
        return convertView;
    }

    /** 换一整份数据（新的一关） */
    public void resetData(ArrayList<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** 配对成功的两格清空：不再显示，也不再响应点击 */
    public void resetData(int first, int second) {
        // The slots stay in place: the count is unchanged and getItem returns null there, so
        // pairing positions 3 and 7 in a list of 16 still leaves 16 items.
        mData.set(first, null);
        mData.set(second, null);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        private final View mItemView;

        ViewHolder(View itemView) {
            mItemView = itemView;
        }

        public View getItemView() {
            return mItemView;
        }

        /**
         * Searches the item's view tree on every call rather than caching the result.
         */
        public View getView(int viewId) {
            return mItemView.findViewById(viewId);
        }

        public void setImageResource(int viewId, int resId) {
            ((ImageView) getView(viewId)).setImageResource(resId);
        }

        public void setViewVisible(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
        }

        public void setText(int viewId, String text) {
            ((TextView) getView(viewId)).setText(text);
        }
    }
}
