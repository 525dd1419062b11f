/*
 * Shows RecordItem log entries in a list, inflating log_list_item once per reused view and binding
 * the title and date for each position. A ViewHolder, filled by Injector from its @ViewId
 * annotations, is stored as the view's tag so recycled rows skip inflation and lookup. Each row's
 * delete icon removes a directory under external storage named after the item's title, then drops
 * the item from the adapter's list and redraws. setData swaps in the caller's list, while
 * refreshData copies into the list already held, so it needs a non-null list first.
 */
package ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import api.tcapi;

import com.ais.jg.clx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ui.activity.annotation.Injector;
import ui.activity.annotation.ViewId;
import ui.bean.RecordItem;
import ui.util.FileUtils;

public class AdapterLogsItem extends BaseAdapter {

    private List<RecordItem> mRecordItemDataList;
    private Context mContext;
    private Activity mActivity;

    private LayoutInflater mInflater;

    private Dialog mDialog;

    public AdapterLogsItem(Activity context, ArrayList<RecordItem> data) {
        mRecordItemDataList = data;
        mContext = context;
        mActivity = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mRecordItemDataList != null ? mRecordItemDataList.size() : 0;
    }

    @Override
    public RecordItem getItem(int position) {
        return mRecordItemDataList != null && position >= 0 && position < mRecordItemDataList.size() ?
                mRecordItemDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.log_list_item, parent, false);
            Injector.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        initViews(viewHolder, position, parent);
        return convertView;
    }

    private class ViewHolder {
        @ViewId(R.id.iv_icon)
        private ImageView ivIcon;
        @ViewId(R.id.tv_title)
        private TextView tvTitle;
        @ViewId(R.id.tv_date)
        private TextView tvDateTime;
        @ViewId(R.id.iv_delete)
        private ImageView ivDelete;

    }

    private void initViews(ViewHolder viewHolder, final int position, ViewGroup parent) {
        // getItem returns null for an out-of-range position, and then the text views keep whatever
        // a recycled row last showed.
        RecordItem data = getItem(position);
        if (data != null) {
            viewHolder.tvTitle.setText(data.getTitle());
            viewHolder.tvDateTime.setText(data.getDate());
         }

        // The listener is replaced on each bind and captures this bind's position; the list is
        // indexed by that position only when the icon is tapped.
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String theScriptName = mRecordItemDataList.get(position).getTitle();

                // The path is the external storage root, then ais_script, then the package name
                // from tcapi.getMyPackName(), then the title; a title "demo" gives
                // <root>/ais_script/<package>/demo.
                String rootScriptFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                        "ais_script" + File.separator + tcapi.getMyPackName();
                String outTargetFileDir = rootScriptFileDir + File.separator + theScriptName;

                File theScriptFile = new File(outTargetFileDir);
                FileUtils.deleteAllFilesOfDir(theScriptFile);

                // Removing shifts every later item down one index, and notifyDataSetChanged
                // rebinds the visible rows so their listeners capture the new positions.
                mRecordItemDataList.remove(position);
                notifyDataSetChanged();
            }
        });

     }

    public void setData(ArrayList<RecordItem> dataList) {
         mRecordItemDataList = dataList;
        notifyDataSetChanged();
    }

    public void refreshData(ArrayList<RecordItem> dataList){
         // clear and addAll change the list object the adapter already holds, which may be the
         // same list the caller passed to the constructor or setData.
         mRecordItemDataList.clear();
        mRecordItemDataList.addAll(dataList);
        notifyDataSetChanged();
    }
}
