/*
 * Collects feedback and posts it together with the user id. The content must be non-empty after
 * trimming; the phone and QQ fields are sent as typed and may be empty. HttpFeedBackResult decodes
 * the Base64 JSON reply into Regist_Return and treats only the code FEED_BACK_SUCCEED as received.
 */
package ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ais.jg.clx.R;
import com.google.gson.Gson;

import pcservice.Bean.Regist_Return;
import pcservice.login.OnHttpResultListener;
import pcservice.login.SimpleRetrofitLogin;

import ui.util.Base64Util;
import ui.util.StringNamesUtil;
import ui.util.ToastUtil;

/** The feedback screen: sends phone, QQ number and text, with the user id, to the server. */
public class SuggestionsFeedBack extends Activity {

    /**
     * The reply code that marks the feedback as accepted.
     */
    private static final String FEED_BACK_SUCCEED = "000";

    private String   mUserId;
    private EditText mPhoneEt;
    private EditText mQQEt;
    private EditText mContentEt;

    /**
     * Passes the id under the same key that onCreate reads; a null id becomes empty there.
     */
    public static void intentToFreeBackActivity(Activity activity, String userId) {
        Intent intent = new Intent(activity, SuggestionsFeedBack.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions_feedback);
        // Not signed in: the id is sent empty (a form field can't be null).
        mUserId = getIntent().getStringExtra("userId");
        if (mUserId == null) {
            mUserId = "";
        }
        mPhoneEt = (EditText) findViewById(R.id.et_phone);
        mQQEt = (EditText) findViewById(R.id.et_qq);
        mContentEt = (EditText) findViewById(R.id.et_content);
        Button sendBtn = (Button) findViewById(R.id.btn_send);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mContentEt.getText().toString().trim();
                // Checked on the trimmed text, so spaces alone are refused before any request is
                // sent.
                if (content.isEmpty()) {
                    ToastUtil.showToast(SuggestionsFeedBack.this, getString(R.string.feedback_content_empty));
                    return;
                }
                new SimpleRetrofitLogin().sendFeedBackMsgServlet(new HttpFeedBackResult(), StringNamesUtil.REGIST_SERVER_URL_FRONT,
                        StringNamesUtil.FEED_BACK_SERVLET, mUserId, mPhoneEt.getText().toString(),
                        mQQEt.getText().toString(), content);
            }
        });
    }

    private class HttpFeedBackResult implements OnHttpResultListener {
        @Override
        public void onHttpResult(Object result) {
            // Stays null when the reply is missing, so a missing reply and a wrong code both show
            // the failure toast.
            Regist_Return feedBackReturn = null;
            if (result != null) {
                String decodeStrResult = Base64Util.base64DecodeString((String) result, "utf-8");
                feedBackReturn = new Gson().fromJson(decodeStrResult, Regist_Return.class);
            }
            if (feedBackReturn != null && FEED_BACK_SUCCEED.equals(feedBackReturn.code)) {
                // Only the content is cleared on success, so phone and QQ stay for the next
                // message; on failure the text is kept so it can be sent again.
                mContentEt.setText("");
                ToastUtil.showToast(SuggestionsFeedBack.this, getString(R.string.feedback_received));
            } else {
                ToastUtil.showToast(SuggestionsFeedBack.this, getString(R.string.feedback_send_failed));
            }
        }
    }
}
