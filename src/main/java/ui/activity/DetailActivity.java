/*
 * Shows one store script and downloads it. onCreate reads the id, title, icon URL and date from
 * the intent that startDetail builds, then asks a DiscoverPresenter for the detail. The presenter
 * answers through showLoadDetailScriptSuccess, which keeps the DetailData whose file URL download
 * needs. download passes the file name and a progress callback to SimpleRetrofitLogin and, when
 * the reply comes, stores the row through ScriptDetailDBUtil. The static mFileCreateSuccessOrNot
 * flag is reset to true before each download and read when its reply arrives.
 */
package ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ais.jg.clx.R;
import com.bumptech.glide.Glide;

import java.util.List;

import pcservice.login.OnHttpResultListener;
import pcservice.login.SimpleRetrofitLogin;
import ui.activity.annotation.Injector;
import ui.activity.annotation.ViewId;
import ui.data.DetailData;
import ui.data.source.RemoteScript;
import ui.db.utils.ScriptDetailDBUtil;
import ui.fragment.DiscoverContract;
import ui.fragment.DiscoverPresenter;
import ui.util.StringNamesUtil;
import ui.util.ToastUtil;

/**
 * A script's detail: title, icon, date and the description from the store. Its download button
 * saves the script's file to AisDownloaded/<title>/<title><extension of the file URL> and then
 * stores the script's row, which the local tab reads back.
 */
public class DetailActivity extends Activity implements DiscoverContract.View {

    /** False once a download could not create its file. */
    public static boolean mFileCreateSuccessOrNot = true;

    /** Moves the download's progress bar. */
    public interface UpdateProgress extends SimpleRetrofitLogin.UpdateProgressInterface {
    }

    @ViewId(R.id.iv_icon)
    private ImageView mIvIcon;
    @ViewId(R.id.tv_title)
    private TextView mTvTitle;
    @ViewId(R.id.tv_date)
    private TextView mTvDate;
    @ViewId(R.id.tv_detail)
    private TextView mTvDetail;
    @ViewId(R.id.pb_download)
    private ProgressBar mPbDownload;
    @ViewId(R.id.btn_download)
    private Button mBtnDownload;

    private long mId;
    private String mTitle;
    private String mImgUrl;
    private String mDate;
    private DetailData mDetailData;
    private DiscoverContract.Presenter mPresenter;

    /**
     * The extra keys here must match the ones onCreate reads; a missing id becomes 0 there.
     */
    public static void startDetail(Activity activity, long id, String title, String imgUrl, String date) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("date", date);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Injector.inject(this, getWindow().getDecorView());
        // mId defaults to 0 when the intent has no id extra; the same value goes to the detail
        // call, the download call and the stored row.
        mId = getIntent().getLongExtra("id", 0);
        mTitle = getIntent().getStringExtra("title");
        mImgUrl = getIntent().getStringExtra("imgUrl");
        mDate = getIntent().getStringExtra("date");
        mTvTitle.setText(mTitle);
        mTvDate.setText(mDate);
        Glide.with(this).load(mImgUrl).into(mIvIcon);
        mBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        // The presenter is set before loadDetailScript so that the reply finds the view; isActive
        // drops that reply once the screen is finishing.
        setPresenter(new DiscoverPresenter(this));
        mPresenter.loadDetailScript(mId);
    }

    /**
     * Needs mDetailData, which only showLoadDetailScriptSuccess sets. The name is the title plus
     * everything from the URL's last dot: the title Foo and a URL ending in a.lua give Foo.lua.
     */
    private void download() {
        final String fileUrl = mDetailData.getFileUrl();
        String scriptTotalName = mTitle + fileUrl.substring(fileUrl.lastIndexOf("."));
        // Reset so that a failure left by an earlier download does not fail this one. The button
        // stays disabled until the reply, so this screen starts one download at a time.
        mFileCreateSuccessOrNot = true;
        mBtnDownload.setEnabled(false);
        new SimpleRetrofitLogin().sendDownloadNumServlet(new OnHttpResultListener() {
            @Override
            public void onHttpResult(Object result) {
                mBtnDownload.setEnabled(true);
                // The raw reply is compared with "000" and is not decoded. The row is stored only
                // when that matches and the file flag is still true, so a failed file leaves no
                // row; the button is enabled again in both cases.
                if ("000".equals(result) && mFileCreateSuccessOrNot) {
                    ScriptDetailDBUtil.insertScript(DetailActivity.this, String.valueOf(mId), mTitle, mDate, mImgUrl, fileUrl);
                    ToastUtil.showToast(DetailActivity.this, getString(R.string.detail_download_success));
                } else {
                    ToastUtil.showToast(DetailActivity.this, getString(R.string.download_real_progress_err));
                }
            }
        }, StringNamesUtil.REGIST_SERVER_URL_FRONT, StringNamesUtil.DOWN_SCRIPT_SERVLET_END, String.valueOf(mId),
                mTitle, scriptTotalName, new UpdateProgress() {
                    @Override
                    public void onUpDateProgress(final int downloadNo, final int len, boolean middleEnd) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPbDownload.setMax(Math.max(len, downloadNo));
                                mPbDownload.setProgress(downloadNo);
                            }
                        });
                    }
                });
    }

    @Override
    public void showLoadDetailScriptSuccess(DetailData detailData) {
        mDetailData = detailData;
        mTvDetail.setText(detailData.getDetail());
        mBtnDownload.setEnabled(true);
    }

    @Override
    public void showLoadDetailScriptFail() {
        ToastUtil.showToast(this, getString(R.string.detail_load_fail));
    }

    /**
     * The list and banner callbacks stay empty because this screen only calls loadDetailScript,
     * whose reply goes to the two methods above.
     */
    @Override
    public void showLoadScriptSuccess(List<RemoteScript> listRemoteScript, int hasMore) {
    }

    @Override
    public void showLoadScriptFail() {
    }

    @Override
    public void showLoadBannerSuccess(List<String> imgUrls) {
    }

    @Override
    public void showLoadBannerFail() {
    }

    @Override
    public void showRefreshScriptSuccess(List<RemoteScript> listRemoteScript, int hasMore) {
    }

    @Override
    public void showRefreshScriptFail() {
    }

    @Override
    public boolean isActive() {
        // Lets the presenter drop replies that arrive after finish(), so no view of a closing
        // screen is updated.
        return !isFinishing();
    }

    @Override
    public void setPresenter(DiscoverContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
