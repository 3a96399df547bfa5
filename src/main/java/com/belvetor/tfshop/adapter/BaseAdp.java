package com.belvetor.tfshop.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter whose rows are built by the listener passed to setConditions; the list is the
 * subclass's own instance, so its changes show after notifyDataSetChanged.
 */
public class BaseAdp extends BaseAdapter {
    private List<?> list;
    private AdapterListener listener;

    //设置显示数据
    protected void setConditions(List<?> list, AdapterListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return listener != null ? listener.onGetView(position, convertView) : convertView;
    }

    //生成每一行
    public interface AdapterListener {
        View onGetView(int position, View convertView);
    }
}
