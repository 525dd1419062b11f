/*
 * Lists the scripts downloaded to a folder on external storage and runs one in a floating-window
 * service when tapped. Each subdirectory of that folder is matched by name against the
 * script-detail database. Matches become list rows, and unmatched directories have their files
 * deleted. A tap locates the script package inside its directory, extracts it through tlib when
 * needed, and restarts TFloatWinService with the script's name and package file name. A refresh
 * label posts a message to LocalCustomHandler, which rescans the folder and updates the adapter.
 */
package ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.ContextUtil;

import app.ais.dev.TFloatWinService;

import com.ais.jg.clx.R;
import com.zenrorel.tc.Activity.T_RuntimeManager;
import com.zenrorel.tc.Activity.tlib;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ui.adapter.AdapterRecordItem;
import ui.bean.RecordItem;
import ui.db.utils.ScriptDetailDBUtil;
import ui.util.FileUtils;
import ui.util.SendUserClickLogsUtil;
import ui.util.SpUtils;
import ui.util.ToastUtil;

public class LocalFragment extends Fragment{

    private ArrayList<RecordItem> mListData;
    private AdapterRecordItem mAdapterRecordItem;

    private RelativeLayout mNoDateRl;
    private ListView mListView;

    /**
     * Set by getLocalDownloadScriptList during a scan. The click handler builds package paths from
     * mRootScriptFileDir, so a scan must run before any click.
     */
    private File mRootScriptFile;

    private String mRootScriptFileDir;
    /**
     * Title of the most recently launched script, used to build its directory and package paths.
     */
    private String mTheScriptName;

    private TextView mPageRefreshTv;

    /**
     * The only message code the custom handler acts on: rescan the folder and refresh the list.
     */
    public static final int HAND_LISTVIEW_DATA_CHANGE = 1;
    private Handler mCustomHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs first because it finds the views and creates the handler that
        // loadLocalData (called from initList) and the listeners depend on.
        View view = inflater.inflate(R.layout.fragment_local, null);
        initView(view);
        initList();
        initListener();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(getResources().getText(R.string.tab_home));
        mListView = (ListView) view.findViewById(R.id.lv_local_list);
        mNoDateRl = (RelativeLayout) view.findViewById(R.id.no_data_rl);
        mPageRefreshTv = (TextView) view.findViewById(R.id.page_refresh_tv);

        mPageRefreshTv.setVisibility(View.VISIBLE);

        // The handler is created on the thread running onCreateView, so its messages are handled
        // on that thread's looper.
        mCustomHandler = new LocalCustomHandler(this);
    }

    private void initListener() {

        mPageRefreshTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Posts a message instead of rescanning inline, so the reload runs after this click
              // returns and only if the fragment is not detached by then.
              mCustomHandler.obtainMessage(HAND_LISTVIEW_DATA_CHANGE, null)
                        .sendToTarget();
            }
        });

    }

    /**
     * Returns rows for subdirectories that have a database entry, or null when there are none or
     * the folder had to be created. It also sets list and empty-view visibility and deletes
     * unmatched directories, so each call touches both views and storage. Plain files in the
     * folder are skipped.
     */
    private ArrayList<RecordItem> loadLocalData() {
        ArrayList<RecordItem> tempListData = new ArrayList<>();
        File[] localScriptFiles = getLocalDownloadScriptList();
        if (localScriptFiles != null) {
            for (File scriptFile : localScriptFiles) {
                if (scriptFile.isDirectory()) {
                    String scriptName = scriptFile.getName();
                    // The directory name is the lookup key; the first matching row supplies id,
                    // date, icon URL and package URL.
                    Cursor cursor = ScriptDetailDBUtil.queryScriptByName(getActivity(), scriptName);
                    if (cursor != null && cursor.moveToFirst()) {
                        String scriptId = cursor.getString(cursor.getColumnIndex("script_id"));
                        String scriptDate = cursor.getString(cursor.getColumnIndex("script_date"));
                        String scriptIconUrl = cursor.getString(cursor.getColumnIndex("script_icon_url"));
                        String scriptFileUrl = cursor.getString(cursor.getColumnIndex("script_file_url"));
                        RecordItem recordItem = new RecordItem(scriptId, scriptIconUrl, scriptName, scriptDate);
                        recordItem.mScriptUrl = scriptFileUrl;
                        tempListData.add(recordItem);
                    } else if (cursor == null || !cursor.moveToFirst()) {
                        //数据库中无此项，则删除文件
                        String rootScriptFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AisDownloaded";
                        // Rebuilds the same root path that getLocalDownloadScriptList uses, so the
                        // directory deleted is the one just listed.
                        String outTargetFileDir = rootScriptFileDir + File.separator + scriptName;

                        File theScriptFile = new File(outTargetFileDir);

                        if (theScriptFile.exists()) {
                            FileUtils.deleteAllFilesOfDir(theScriptFile);
                        }
                    }
                    // The cursor is closed in both the matched and unmatched case, after all
                    // columns have been read.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // Callers get null rather than an empty list, which they read as "keep current data".
            if (tempListData != null && tempListData.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                mNoDateRl.setVisibility(View.GONE);
            } else {
                mListView.setVisibility(View.GONE);
                mNoDateRl.setVisibility(View.VISIBLE);
                tempListData = null;
            }
        } else {
            mListView.setVisibility(View.GONE);
            mNoDateRl.setVisibility(View.VISIBLE);
            tempListData = null;
        }

        return tempListData;

    }

    private void initList() {
        mListData = new ArrayList<>();
        ArrayList<RecordItem> list = loadLocalData();

        if(list != null && list.size() > 0) {
            mListData.addAll(list);
        }
        mAdapterRecordItem = new AdapterRecordItem(getActivity(), mListData);
        mListView.setAdapter(mAdapterRecordItem);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /* 判断是否正在运行某个脚本*/
                boolean mIsScriptRun = TFloatWinService.mIsRunClicked;
                //如果脚本在运行中，此时不能运行别的脚本
                if (!mIsScriptRun){
                    // Reached only while TFloatWinService.mIsRunClicked is false, so a second
                    // script cannot start while one runs. Position indexes mListData directly
                    // because this list has no header rows.
                    RecordItem recordItem = mListData.get(position);
                    String scriptId =""+recordItem.getId();
                    String mark = getResources().getString(R.string.local_fragment_click);
                    String markInfo = getResources().getString(R.string.local_fragment_click_info);
                    SendUserClickLogsUtil.sendUserClickLogs(scriptId,mark,markInfo);
                    if (recordItem.mScriptUrl != null) {
                        mTheScriptName = recordItem.getTitle();
                        String netPackName;
                        // The extension comes from the URL's last path segment. For a URL ending
                        // in a/b/pkg.zip the segment is pkg.zip and the extension .zip, so the
                        // file sought is root/title/title.zip.
                        String[] fileDirStrs = recordItem.mScriptUrl.split("/");
                        netPackName = fileDirStrs[fileDirStrs.length - 1];
                        String netPackEndName = netPackName.substring(netPackName.lastIndexOf("."));
                        String targetScriptFileName = mTheScriptName + netPackEndName;
                        String outTargetFileDir = mRootScriptFileDir + File.separator + mTheScriptName;

                        String targetFileDir = mRootScriptFileDir + File.separator + mTheScriptName + File.separator + targetScriptFileName;
                        File file = new File(targetFileDir);

                        if (!file.exists()) {
                            ToastUtil.showToast(getActivity(), getString(R.string.local_fragment_no_data));
                        } else {
                            unExtractFile(outTargetFileDir, targetFileDir);

                            startFloatWnd(mTheScriptName, targetScriptFileName);
                            // Records in shared preferences that the floating window is on; only
                            // the URL branch writes this.
                            SpUtils.putBoolean(ContextUtil.getInstance(), "float_win_toggle", true);//存入SP

                        }

                    } else if (recordItem.mScriptUrl == null && recordItem.getTitle() != null) {

                        // Rows without a package URL fall back to a fixed package name inside the
                        // script's directory.
                        String netPackName = "tap.rc";

                        mTheScriptName = recordItem.getTitle();

                        String outTargetFile = mRootScriptFileDir + File.separator + mTheScriptName;

                        String targetFile = mRootScriptFileDir + File.separator + mTheScriptName + File.separator + netPackName;

                        File file = new File(targetFile);

                        if (!file.exists()) {
                            ToastUtil.showToast(getActivity(), getString(R.string.local_fragment_no_data));
                        } else {

                            unExtractFile(outTargetFile, targetFile);

                            startFloatWnd(mTheScriptName, netPackName);
                        }

                    }else {
                        // Reached when both the package URL and the title are null.
                        ToastUtil.showToast(getActivity(),getString(R.string.local_fragment_no_data));
                    }

                }else{
                    ToastUtil.showToast(getActivity(), getString(R.string.float_window_not_stop_script));
                }


            }
        });

    }

    //需要把文件名称传过去
    private void startFloatWnd(String scriptName, String scriptFileName) {
        // Any running instance of the service is stopped before the new script's extras are
        // delivered with a fresh start. float_win_type 0 is passed alongside the script name and
        // package file name.
        Intent mServiceIntent = new Intent(getActivity(), TFloatWinService.class);
        getActivity().stopService(mServiceIntent);//先停止服务，再启动服务
        mServiceIntent.putExtra("float_win_type", 0);
        mServiceIntent.putExtra("scriptName", scriptName);
        mServiceIntent.putExtra("scriptFileName", scriptFileName);
        getActivity().startService(mServiceIntent);
    }

    private File[] getLocalDownloadScriptList() {
        // Also stores the root path in the fields the click handler reads. A missing folder is
        // created and null is returned, which callers treat the same as an empty scan.
        mRootScriptFileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AisDownloaded";
        mRootScriptFile = new File(mRootScriptFileDir);
        File[] resultFiles = null;

        if (!mRootScriptFile.exists()) {
            mRootScriptFile.mkdirs();
        } else {
            resultFiles = mRootScriptFile.listFiles();
        }

        return resultFiles;
    }

    /**
     * Returns false only when the package file is missing. If the package exists and its directory
     * holds fewer than 5 entries, it counts as not yet extracted. tlib.unExtractTapProj then runs
     * with the app's native library directory, the package path and the output directory.
     * tlib.serializeTs follows, given intermediate.tis in that directory, and a result of 0 shows
     * a success toast. With 5 or more entries nothing is extracted again.
     */
    public boolean unExtractFile(String outTargetFileDir, String targetFileDir) {

        File outFile = new File(outTargetFileDir);
        File theTargetFile = new File(targetFileDir);

        boolean isValid = true;

        if (theTargetFile.exists()) {

            // The output directory is the package file's parent, so it exists whenever the package
            // does.
            int fileNum = outFile.listFiles().length;

            if (fileNum < 5) {
                String libPath = getActivity().getApplicationInfo().dataDir + "/lib";
                String localcache = T_RuntimeManager.localcache;

                tlib.unExtractTapProj(libPath, targetFileDir, outTargetFileDir);

                int flag = tlib.serializeTs(outTargetFileDir + File.separator + "intermediate.tis", outTargetFileDir, 1);

                if (flag == 0) {
                    ToastUtil.showToast(getActivity(), getString(R.string.local_fragment_rc_extract_success));
                }
            } else if (fileNum < 1) {
                ToastUtil.showToast(getActivity(), getString(R.string.local_fragment_no_data));
            }
        } else {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Drops messages once the fragment is detached; the fragment reference is read once, at
     * construction.
     */
    private class LocalCustomHandler extends Handler {

        private WeakReference<Fragment> mWeakRef = null;
        private Fragment mFragment = null;

        public LocalCustomHandler(Fragment fragment) {
            mWeakRef = new WeakReference<Fragment>(fragment);
            mFragment = mWeakRef.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if(mFragment != null && !mFragment.isDetached()){
                handCustomMsg(msg);
            }
        }
    }

    private void handCustomMsg(Message msg) {
        int msgWhat = msg.what;

        switch (msgWhat){
            case HAND_LISTVIEW_DATA_CHANGE:
                ArrayList<RecordItem> tempList = loadLocalData();
                // An empty rescan leaves the adapter's old rows in place, while loadLocalData has
                // already hidden the list and shown the empty view.
                if(tempList != null && tempList.size() > 0) {
                    mAdapterRecordItem.refreshData(tempList);
                }
                break;
        }

    }

}
