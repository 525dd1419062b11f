/*
 * Lists available scripts (Script_Apps), showing each one's name and an icon loaded by Glide from
 * its image path. Rows reuse a ViewHolder that Injector fills from @ViewId ids and that is kept in
 * the view's tag. Each row's button passes that script's package name, name, id, instructions, URL
 * and image to AlertFloatWindow.moreAppScriptsfloatWnd, which opens a floating window on
 * MainActivity.mActivityThis. setData replaces the held list, while refreshData copies the new
 * items into the list already held.
 */
package ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import api.ContextUtil;

import com.ais.jg.clx.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ui.activity.MainActivity;
import ui.activity.annotation.Injector;
import ui.activity.annotation.ViewId;
import ui.bean.Script_Apps;
import ui.util.AlertFloatWindow;

public class AdapterScriptsItem extends BaseAdapter {

    private List<Script_Apps> mScript_AppsDataList;
    private Context mContext;
    private Activity mActivity;

    private LayoutInflater mInflater;

    public AdapterScriptsItem(Activity context, ArrayList<Script_Apps> data) {
        mScript_AppsDataList = data;
        mContext = context;
        mActivity = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown instead of throwing.
        return mScript_AppsDataList != null ? mScript_AppsDataList.size() : 0;
    }

    @Override
    public Script_Apps getItem(int position) {
        return mScript_AppsDataList != null && position >= 0 && position < mScript_AppsDataList.size() ?
                mScript_AppsDataList.get(position) : null;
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
            convertView = mInflater.inflate(R.layout.scripts_list_item, parent, false);
            // Injector finds each annotated view once per inflation; later binds take the holder
            // back from the tag.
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

        @ViewId(R.id.iv_change_next)
        private Button ivChangeNextBtn;
    }

    private void initViews(ViewHolder viewHolder, final int position, ViewGroup parent) {
        Script_Apps data = getItem(position);
        if (data != null) {
            // The name is set only for an existing item; for a null item the recycled row keeps
            // its old text and icon.
            viewHolder.tvTitle.setText(data.scriptName);
            // The image loads only for a non-empty imgFile and a non-null activity; otherwise a
            // recycled row's icon is cleared. Glide gets the context from ContextUtil.getInstance()
            // instead of the activity.
            if(data.imgFile != null && !data.imgFile.equals("") && mActivity!= null)
            {
                Glide.with(ContextUtil.getInstance()).load(data.imgFile).into(viewHolder.ivIcon);

            } else {
                // Glide.clear cancels any pending load for this reused ImageView, so an image
                // requested for an earlier row cannot arrive later, and clearing the drawable
                // leaves the icon empty.
                Glide.clear(viewHolder.ivIcon);
                viewHolder.ivIcon.setImageDrawable(null);
            }
        }

        // The listener captures this bind's position and reads the fields from the list when
        // tapped, so it sends whatever item is at that index at that time.
        viewHolder.ivChangeNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's pageName field is what is passed as the package name argument.
                String packageName =mScript_AppsDataList.get(position).pageName;
                String appName =mScript_AppsDataList.get(position).scriptName;
                String scriptId =mScript_AppsDataList.get(position).id;
                String descriptions =mScript_AppsDataList.get(position).instructions;
                String appUrl =mScript_AppsDataList.get(position).url;
                String imageUrl =mScript_AppsDataList.get(position).imgFile;

                // The floating window uses the static MainActivity.mActivityThis rather than this
                // adapter's mActivity.
                AlertFloatWindow.moreAppScriptsfloatWnd(MainActivity.mActivityThis,packageName,appName,scriptId,descriptions,appUrl,imageUrl);
            }
        });
    }

    public void setData(ArrayList<Script_Apps> dataList) {
        mScript_AppsDataList = dataList;
        notifyDataSetChanged();
    }

    public void refreshData(ArrayList<Script_Apps> dataList){
        // The held list is emptied and refilled in place, so it must be non-null from the
        // constructor or setData.
        mScript_AppsDataList.clear();
        mScript_AppsDataList.addAll(dataList);
        notifyDataSetChanged();
    }
}
