package ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import ui.data.source.RemoteScript;

/** The discover list's rows. [store] completes it. */
public class AdapterGameItem extends BaseAdapter {

    private final Activity mActivity;
    private final List<RemoteScript> mData = new ArrayList<>();

    public AdapterGameItem(Activity activity, List<RemoteScript> data) {
        mActivity = activity;
        if (data != null) {
            mData.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public RemoteScript getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    public void loadMoreData(List<RemoteScript> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void refreshData(List<RemoteScript> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
