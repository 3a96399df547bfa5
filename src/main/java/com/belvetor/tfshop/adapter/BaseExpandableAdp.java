/*
 * Base for expandable lists. Subclasses pass a group list, a parallel list of child lists and two
 * view callbacks through setConditions. The adapter then answers counts and items from those lists
 * and hands row views to the callbacks. Until setConditions is called, getGroupCount reports zero
 * groups.
 */
package com.belvetor.tfshop.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

public class BaseExpandableAdp extends BaseExpandableListAdapter{
    private List<?> list;
    private List<?> childlist;
    private AdapterChildListener Childlistener;
    private AdapterGroupListener Grouplistener;
    //设置显示数据
    protected void setConditions(List<?> list, List<?> childlist, AdapterGroupListener Grouplistener
            , AdapterChildListener Childlistener) {
        this.list = list;
        this.childlist = childlist;
        this.Childlistener = Childlistener;
        this.Grouplistener = Grouplistener;
    }
    /*获取二级标签的路数*/
    @Override
    public int getChildrenCount(int groupPosition) {
        // childlist needs one entry per group, each either null or a List, and a null entry counts
        // as no children. For example, [[a, b], null] gives group 0 two children and group 1 none.
        return childlist.get(groupPosition) == null ? 0 : ((List<?>) childlist.get(groupPosition)).size();
    }
    /*获取二级标签*/
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for a group whose child entry is null. Otherwise childPosition must lie
        // inside that group's list.
        return childlist.get(groupPosition) == null ? null : ((List<?>) childlist.get(groupPosition)).get(childPosition);
    }
    /*获取一级标签总数*/
    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }
    /*获取一级标签*/
    @Override
    public Object getGroup(int groupPosition) {
        return list == null ? null : list.get(groupPosition);
    }
    /*对一级标签进行监听*/
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Without a group callback the recycled view is returned as it is, which can be null.
        return Grouplistener != null ? Grouplistener.onGetGroupView(groupPosition, isExpanded, convertView, parent) : convertView;
    }
    /*对二级标签监听*/
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child callback gets the same arguments the list passes in, including whether this is
        // the group's last child.
        return Childlistener != null ? Childlistener.onGetChildView(groupPosition, childPosition, isLastChild, convertView, parent) : convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions and hasStableIds is false, so ids are not kept across data
        // changes.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
    //是否可以点击，设置为false就不可以点击
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    //对一级标签进行监听
    public interface AdapterGroupListener {
        View onGetGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);
    }
    //对二级标签监听
    public interface AdapterChildListener {
        View onGetChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);
    }
}
