/*
 * Feeds a list view with repeated blood-pressure measurements, one row per BaseHealth showing its
 * ordinal, high, low and heart-rate values. getView uses the view-holder pattern, so recycled rows
 * skip layout inflation and view lookups. The shared currentIndex decides which single row shows
 * the flag image. setCurrentIndex only stores the value and does not notify, so callers must
 * refresh the list themselves.
 */
package com.sm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sm.bean.BaseHealth;
import com.sm.healthkit.R;

import java.util.List;

/**
 * 多次测量的列表：第n次、高压、低压、心率，选中的一项显示标记。
 * currentIndex 为 -1 时表示使用平均值（列表头）。
 */
public class MutiMeterAdapter extends BaseAdapter {
    Context context;
    List<BaseHealth> list;
    /**
     * Starts at -1, which matches no position, so no row shows the flag until one is chosen.
     */
    int currentIndex = -1;

    public MutiMeterAdapter(Context context, List<BaseHealth> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * 行id即列表中的下标，MulitMeterActivity 以此确定点击的是第几次
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class ViewHolder {
        TextView tvNumber;
        TextView tvHigh;
        TextView tvLow;
        TextView tvHearts;
        ImageView ivFlag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // convertView is null only when no recycled row is available; the layout is then inflated
        // once and its views are cached in the tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mulitmeter, parent, false);
            holder = new ViewHolder();
            holder.tvNumber = convertView.findViewById(R.id.tv_number);
            holder.tvHigh = convertView.findViewById(R.id.tv_high);
            holder.tvLow = convertView.findViewById(R.id.tv_low);
            holder.tvHearts = convertView.findViewById(R.id.tv_hearts);
            holder.ivFlag = convertView.findViewById(R.id.iv_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BaseHealth item = list.get(position);
        // The ordinal is 1-based, so position 0 is shown as 第1次 and position 2 as 第3次.
        holder.tvNumber.setText(String.format("第%d次", position + 1));
        holder.tvHigh.setText(String.format("%d", item.getHigh()));
        holder.tvLow.setText(String.format("%d", item.getLow()));
        holder.tvHearts.setText(String.format("%d", item.getHearts()));
        // Visibility is set on every bind, including the hidden case, because a recycled row may
        // still carry the flag from an earlier position.
        holder.ivFlag.setVisibility(position == currentIndex ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
