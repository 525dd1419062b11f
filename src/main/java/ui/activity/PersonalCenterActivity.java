/*
 * Lets the signed-in user change the password. The user id, server URL and name arrive as intent
 * extras. The button sends the old and new password with the id to the server. HttpModifyPwdResult
 * decodes the Base64 JSON reply into Regist_Return and turns its code into one of four toasts.
 */
package ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ais.jg.clx.R;
import com.google.gson.Gson;

import pcservice.Bean.Regist_Return;
import pcservice.login.OnHttpResultListener;
import pcservice.login.SimpleRetrofitLogin;

import ui.util.Base64Util;
import ui.util.StringNamesUtil;
import ui.util.ToastUtil;

/** The signed-in user's screen: shows the user's name and changes the password. */
public class PersonalCenterActivity extends Activity {

    private String   mUserId;
    private String   mServerUrl;
    private EditText mOldPwdEt;
    private EditText mNewPwdEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // Either may be null if the starter left it out; both go unchanged into the password call.
        mUserId = getIntent().getStringExtra(StringNamesUtil.USER_ID);
        mServerUrl = getIntent().getStringExtra(StringNamesUtil.SERVER_URL);

        TextView nameTv = (TextView) findViewById(R.id.tv_title);
        nameTv.setText(getIntent().getStringExtra(StringNamesUtil.USER_NAME));
        mOldPwdEt = (EditText) findViewById(R.id.et_old_pwd);
        mNewPwdEt = (EditText) findViewById(R.id.et_new_pwd);
        Button altPwdBtn = (Button) findViewById(R.id.btn_alt_pwd);
        altPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = mOldPwdEt.getText().toString();
                String newPwd = mNewPwdEt.getText().toString();
                // Sent as the login method field of the call, unchanged.
                String loginMethod = "1";
                // Nothing here checks for empty fields; an empty password is left to the server,
                // whose PWD_CANNOT_NULL code has its own toast.
                new SimpleRetrofitLogin().modifyPwdServlet(oldPwd, newPwd, mUserId, loginMethod, new HttpModifyPwdResult(),
                        mServerUrl, StringNamesUtil.MODIFY_PWD_SERVLET_URL_END);
            }
        });
    }

    private class HttpModifyPwdResult implements OnHttpResultListener {
        @Override
        public void onHttpResult(Object result) {
            // Stays null when the reply is missing or decodes to no object, and that ends in the
            // generic failure toast.
            String resultCodeStr = null;
            if (result != null) {
                String decodeStrResult = Base64Util.base64DecodeString((String) result, "utf-8");
                Regist_Return regist_return = new Gson().fromJson(decodeStrResult, Regist_Return.class);
                if (regist_return != null) {
                    resultCodeStr = regist_return.code;
                }
            } else {
                Log.d(StringNamesUtil.TAG, StringNamesUtil.RESULT_NULL);
            }

            // Putting the constant first keeps a null code from throwing. Both fields are cleared
            // only on success, so a failed try keeps what the user typed.
            if (StringNamesUtil.ALT_PWD_SUCCEED.equals(resultCodeStr)) {
                mOldPwdEt.setText("");
                mNewPwdEt.setText("");
                ToastUtil.showToast(PersonalCenterActivity.this, getString(R.string.alt_pwd_succeed));
            } else if (StringNamesUtil.PWD_CANNOT_NULL.equals(resultCodeStr)) {
                ToastUtil.showToast(PersonalCenterActivity.this, getString(R.string.pwd_cannot_null));
            } else if (StringNamesUtil.OLD_PWD_VERIFY_FAILURE.equals(resultCodeStr)) {
                ToastUtil.showToast(PersonalCenterActivity.this, getString(R.string.old_pwd_verify_failure));
            } else {
                ToastUtil.showToast(PersonalCenterActivity.this, getString(R.string.alt_pwd_failed));
            }
        }
    }
}
