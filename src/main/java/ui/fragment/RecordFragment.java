/*
 * Shows a list of record items backed by mListData, with an empty-state view when the list has no
 * items. No code here adds to mListData, so after setup the empty view is what appears. Tapping a
 * row only sends a click log, and the record button only shows a toast.
 */
package ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ais.jg.clx.R;

import java.util.ArrayList;

import ui.adapter.AdapterRecordItem;
import ui.bean.RecordItem;
import ui.util.SendUserClickLogsUtil;
import ui.util.ToastUtil;

public class RecordFragment extends Fragment {

    private ArrayList<RecordItem> mListData;
    private AdapterRecordItem mAdapterRecordItem;
    private ListView mListView;
    private RelativeLayout mNoDateRl;

    private ImageView mRecordScriptIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_record, container, false);
        initView(view);
        initList();
        initListener();
        return view;
    }

    private void initView(View view) {
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(getResources().getText(R.string.tab_discover));

        mListView = (ListView) view.findViewById(R.id.lv_record_list);
        mRecordScriptIv = (ImageView) view.findViewById(R.id.record_script);
        mNoDateRl = (RelativeLayout) view.findViewById(R.id.no_data_rl);
    }

    private void initList() {
        mListData = new ArrayList<>();
        mAdapterRecordItem = new AdapterRecordItem(getActivity(), mListData);
        mListView.setAdapter(mAdapterRecordItem);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight to mListData because the list has no header rows; the
                // item's id is logged with the record-click strings.
                RecordItem recordItem = mListData.get(position);
                String scriptId = recordItem.getId() +"";
                String mark = getResources().getString(R.string.record_fragment_click);
                String markInfo = getResources().getString(R.string.record_fragment_click_info);
                SendUserClickLogsUtil.sendUserClickLogs(scriptId,mark,markInfo);
            }
        });

        // Visibility is decided once, right after mListData is created empty, and is not updated
        // later here.
        if (mListData.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoDateRl.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            mNoDateRl.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {

        mRecordScriptIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The record button starts no recording; it only shows a notice string.
                ToastUtil.showToast(getActivity(),getString(R.string.person_center_charge_fun_develop_caution));

            }
        });
    }
}
