/*
 * Shows downloaded script records in a list, binding the title, the date and an icon that Glide
 * loads from the item's image URL. Rows reuse a ViewHolder kept in the view's tag, and Injector
 * fills it from @ViewId ids. Tapping a row's delete icon opens a confirm dialog. Confirming
 * removes the script's row from the detail table through ScriptDetailDBUtil using its id, deletes
 * the folder under AisDownloaded named after its title if that folder exists, and drops the item
 * from the list. Debug logs tagged "cq" trace list sizes, view reuse and refreshes.
 */
package ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ais.jg.clx.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ui.activity.annotation.Injector;
import ui.activity.annotation.ViewId;
import ui.bean.RecordItem;
import ui.db.utils.ScriptDetailDBUtil;
import ui.util.FileUtils;

public class AdapterRecordItem extends BaseAdapter {

    private List<RecordItem> mRecordItemDataList;
    private Context mContext;
    private Activity mActivity;

    private LayoutInflater mInflater;

    private Dialog mDialog;

    public AdapterRecordItem(Activity context, ArrayList<RecordItem> data) {
        mRecordItemDataList = data;
        mContext = context;
        mActivity = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The size is logged only when the list exists; the return still treats null as zero rows.
        if(mRecordItemDataList != null)
            Log.d("cq", "------mRecordItemDataList.size()-------  " + mRecordItemDataList.size());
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
            // "new" marks a freshly inflated row and "old" marks a recycled one, so the log shows
            // how often views are reused.
            Log.d("cq", "------new-------");
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.record_list_item, parent, false);
            Injector.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            Log.d("cq", "------old-------");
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

    private void initViews(ViewHolder viewHolder, final int position, final ViewGroup parent) {
        Log.d("cq", "------initView-------");
        final RecordItem data = getItem(position);
        if (data != null) {
            viewHolder.tvTitle.setText(data.getTitle());
            viewHolder.tvDateTime.setText(data.getDate());
            // The icon is loaded only for a non-null item, and the Glide request is tied to
            // mContext, the activity passed to the constructor.
            Glide.with(mContext).load(data.getImgUrl()).into(viewHolder.ivIcon);
        }

        //delete操作提示
        viewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap. mDialog holds only the latest one; both
                // buttons cancel their own dialog and set mDialog to null.
                final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
                mDialog = dialog;
                // Passing parent with false gives the dialog layout the parent's layout params
                // without attaching it to the list.
                View layout = mInflater.inflate(R.layout.dialog_certain_delete,parent, false);
                ImageView closeBtn = (ImageView) layout.findViewById(R.id.iv_close);
                Button certainBtn = (Button) layout.findViewById(R.id.btn_certain);

                //关闭Dialog
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        mDialog = null;
                    }
                });

                //确定提交
                certainBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured position can run past the list if items were removed after
                        // this row was bound; with three items, a row bound at index 2 and one
                        // later deletion, the size is 2 and the dialog just closes.
                        if (position < mRecordItemDataList.size()) {
                            String theScriptName = mRecordItemDataList.get(position).getTitle();
                            // The id selects the database row, while the title names the folder on
                            // disk.
                            String theScriptId = mRecordItemDataList.get(position).getId();

                            String rootScriptFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                                                        "AisDownloaded";
                            String outTargetFileDir = rootScriptFileDir + File.separator + theScriptName;

                            File theScriptFile = new File(outTargetFileDir);
                            //先删除db detail表中的脚本，然后删除数据库对应的脚本文件夹
                            ScriptDetailDBUtil.deleteScript(mContext, theScriptId);
                            // The folder is deleted only if it exists, so a script with no folder
                            // still has its database row and list item removed.
                            if (theScriptFile.exists())
                                FileUtils.deleteAllFilesOfDir(theScriptFile);

                            mRecordItemDataList.remove(position);
                            notifyDataSetChanged();
                        }

                        // The dialog closes whether or not the deletion ran.
                        dialog.cancel();
                        mDialog = null;
                    }
                });

                mDialog.setContentView(layout);
                // Touches outside the dialog do not dismiss it, so the close and confirm buttons
                // are what end it by touch.
                mDialog.setCanceledOnTouchOutside(false);

                mDialog.show();
            }
        });

    }

    public void setData(ArrayList<RecordItem> dataList) {
        mRecordItemDataList = dataList;
        notifyDataSetChanged();
    }

    public void refreshData(ArrayList<RecordItem> dataList){
        Log.d("cq","------dataList------- "+dataList.size() );
        // The list is cleared and refilled in place, and the log before and after shows both
        // sizes, so a mismatch is visible.
        mRecordItemDataList.clear();
        mRecordItemDataList.addAll(dataList);
        Log.d("cq","------mRecordItemDataList------- "+mRecordItemDataList.size() );
        notifyDataSetChanged();
        Log.d("cq","------finish------- ");
    }
}
