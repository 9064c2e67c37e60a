/*
 * Login screen: it sets the layout, title and back button, binds its views, and hands the login
 * click to a LoginUtil created for this activity. LoginUtil validates the input and calls the API;
 * on success it sets RESULT_OK on this activity and finishes it.
 */
package com.velnebex.gugu.aa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velnebex.gugu.R;
import com.velnebex.gugu.base.BaseActivity;

public class LoginActivity extends BaseActivity {

    @InjectView(R.id.et_login_name)
    EditText userEditor;
    @InjectView(R.id.et_login_psw)
    EditText pwdEditor;

    @InjectView(R.id.tv_login_login)
    TextView btnLogin;

    LoginUtil loginUtil;

    String userName = null;
    String psw = null;

    /**
     * Starts the screen without a request code; LoginUtil.tryLogin is the launch that expects a
     * result.
     */
    public static void invoke(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login);

        enableBackButton();
        setTitle("登录");
        ButterKnife.inject(this);

        // Created after the views are bound; it keeps this activity for its progress dialog and
        // for task cancellation.
        loginUtil = new LoginUtil(this);
    }

    @OnClick(R.id.tv_login_login)
    void login() {
        loginUtil.login(userEditor, pwdEditor);
    }

    @Override
    protected int titleType() {
        return 1;
    }

}
