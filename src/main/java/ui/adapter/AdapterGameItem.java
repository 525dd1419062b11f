/*
 * Backs the store lists with its own list of RemoteScript rows. Callers replace the rows with
 * refreshData or append rows with loadMoreData, and both methods notify the list. getView inflates
 * a row once, fills a ViewHolder through Injector, and reuses that holder from the view's tag when
 * the row is recycled.
 */
package ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ais.jg.clx.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ui.activity.annotation.Injector;
import ui.activity.annotation.ViewId;
import ui.data.source.RemoteScript;

/** The rows of the store's scripts: icon, title and date. */
public class AdapterGameItem extends BaseAdapter {

    private final Activity mActivity;
    /**
     * The adapter's own list: the constructor and both update methods copy the given rows in, so
     * later changes to a caller's list do not reach it.
     */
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
        // The position serves as the id, so ids do not stay with a script across refreshData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row pays for inflation and reflection; a recycled row brings its holder in
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.game_list_item, parent, false);
            Injector.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RemoteScript data = getItem(position);
        viewHolder.tvTitle.setText(data.getTitle());
        viewHolder.tvDate.setText(data.getDate());
        // Loaded on every bind, so a recycled row's old icon is replaced with this row's icon.
        Glide.with(mActivity).load(data.getImgUrl()).into(viewHolder.ivIcon);
        return convertView;
    }

    private static class ViewHolder {
        @ViewId(R.id.iv_icon)
        private ImageView ivIcon;
        @ViewId(R.id.tv_title)
        private TextView tvTitle;
        @ViewId(R.id.tv_date)
        private TextView tvDate;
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
