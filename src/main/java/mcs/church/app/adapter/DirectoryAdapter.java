/*
 * Backs the church list. setData either replaces the list or appends to it, and then refreshes the
 * views. getView reuses a recycled row or builds a new DirectoryItemView_, binds the church at
 * that position, and registers this adapter as the row's button listener together with the
 * position. A button click then puts that row into requester. A permission result that arrives
 * later through onRequestPermissionResult is handed to whatever requester holds at that moment.
 */
package mcs.church.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import mcs.church.app.api.ChurchAPI;
import mcs.church.app.interfaces.OnRequestPermissionResult;
import mcs.church.app.interfaces.RequestPermissionResultCallback;
import mcs.church.app.model.Church;
import mcs.church.app.view.DirectoryItemView;
import mcs.church.app.view.DirectoryItemView_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Lists the churches as DirectoryItemView rows. The row whose button asked for a permission last
 * is kept, and the permission result is handed on to it.
 */
@EBean
public class DirectoryAdapter extends BaseAdapter implements DirectoryItemView.OnClickControlButton, OnRequestPermissionResult {
    @RootContext
    Context mContext;
    @Bean
    ChurchAPI api;

    /**
     * Replacing the list keeps the caller's list by reference, so later appends also change that
     * caller's list.
     */
    private ArrayList<Church> data = new ArrayList<Church>();
    private RequestPermissionResultCallback requester = new RequestPermissionResultCallback();

    public void setData(ArrayList<Church> data) {
        setData(data, false);
    }

    /**
     * Replaces the list, or adds the given churches to it when append is set.
     */
    public void setData(ArrayList<Church> data, boolean append) {
        // Appending leaves the existing items in place, so rows already on screen keep their
        // positions and the new churches follow them.
        if (append)
            this.data.addAll(data);
        else
            this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Church getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they no longer point to the same church after the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is cast without a check, so every recycled view handed back must be a row
        // made here.
        DirectoryItemView row = convertView != null ? (DirectoryItemView) convertView : DirectoryItemView_.build(mContext);
        row.bind(getItem(position));
        // The listener and position are set again on every bind because a recycled row may last
        // have shown a different church.
        row.setOnClickControlButton(this, position);
        return row;
    }

    @Override
    public void onClickItem(View view, int position, OnRequestPermissionResult itemView) {
        // The entry at index 0 is unregistered before the clicked row is registered, so a result
        // goes to the row whose button was pressed last.
        requester.unRegister(requester.get(0));
        requester.register(itemView);
    }

    @Override
    public void onRequestPermissionResult(String[] permissions, int[] grantResults) {
        requester.call(permissions, grantResults);
    }
}
