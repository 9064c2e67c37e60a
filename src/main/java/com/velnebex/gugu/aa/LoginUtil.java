/*
 * Login flow shared by screens. It reads and validates name and password, shows a lazily created
 * progress dialog, and calls the login API. On success it navigates according to the caller's
 * context type, saves the user's profile fields in PrefUtil, and notifies DataResolver observers
 * of the user/login uri. On failure it shows a toast only for the wrong-account status code. The
 * dialog belongs to this instance and is built on the activity passed to the constructor.
 */
package com.velnebex.gugu.aa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.DialogUtil;
import com.velnebex.gugu.app.GGTabHome;
import com.velnebex.gugu.app.HomeUtil;
import com.velnebex.gugu.app.PeopleApplication;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.dto.User;
import com.velnebex.gugu.uri.AUriMgr;
import com.velnebex.gugu.view.AProgressDialog;
import com.dratera.lib.ZHServiceCode;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.data.DataResolver;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.task.ZHException;
import com.dratera.lib.util.MLog;

public class LoginUtil {

    private Activity context;

    public static final int RES_LOGIN = 10001;

    /**
     * Starts LoginActivity for a result under RES_LOGIN; its success path replies with RESULT_OK.
     */
    public static void tryLogin(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivityForResult(intent, RES_LOGIN);
    }

    public LoginUtil(Activity context) {
        this.context = context;
    }

    /**
     * Both fields are trimmed first, so whitespace-only input fails validation and gets a toast.
     * The keyboard is hidden only after a valid request starts.
     */
    public void login(EditText etName, EditText etPsw) {
        String userName = etName.getText().toString().trim();
        String psw = etPsw.getText().toString().trim();
        if (isValidInput(userName, psw)) {
            login(userName, psw, etName.getContext());
            collapseSoftInputMethod(etName);
            collapseSoftInputMethod(etPsw);
        }
    }

    /**
     * Navigation is decided by this context, which can differ from the constructor's activity that
     * owns the dialog and the cancellation.
     */
    public void login(final String userName, String password, final Context context) {
        if (dialog == null) {
            createDialog();
        }
        dialog.show();
        ZHApis.getAAApi().login(userName, password, new TaskCallback<User, Failture, Object>() {

            @Override
            public void onSuccess(final User user) {
                // A LoginActivity caller gets RESULT_OK and is closed, a GGTabHome caller stays
                // put, and any other caller is sent to the home index.
                if (context instanceof LoginActivity) {
                    LoginActivity activity = (LoginActivity) context;
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else if (context instanceof GGTabHome) {
                    // already on the home screen, nothing to navigate to
                } else {
                    HomeUtil.navToIndex(context);
                }

                Toast.makeText(PeopleApplication.APP_CONTEXT, "登录成功", Toast.LENGTH_LONG).show();
                // loginSuccess also dismisses the dialog before onFinish dismisses it again.
                loginSuccess(user, dialog);
            }

            @Override
            public void onFailure(Failture failture) {
                MLog.e("zhapp", "login failed");
                Throwable e = failture.getException();
                // Other exceptions or status codes produce only the log line, no toast.
                if (e instanceof ZHException) {
                    ZHException ex = (ZHException) e;
                    if (ex.status_code == ZHServiceCode.COMM_FAIL_ACCOUT) {
                        Toast.makeText(PeopleApplication.APP_CONTEXT, "账号或密码错误", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFinish() {
                dialog.dismiss();

            }
        });
    }

    private static void loginSuccess(User user, Dialog dialog) {
        if (dialog != null) {
        	dialog.dismiss();
        }
        
        PrefUtil.Instance().setUserID(user.uid);
        PrefUtil.Instance().setUserNickName(user.name);
        PrefUtil.Instance().setUserPhoto(user.avatar);
        PrefUtil.Instance().setPhone(user.mobile);
        PrefUtil.Instance().setIndustry(user.sub_category_name);
        
        // Observers registered for this uri are told a login happened, built here with id 0 and a
        // null argument.
        Uri uri = Uri.parse(AUriMgr.instance().getUriString(0L, null, "user/login"));
        DataResolver.instance().notifyChange(uri, null);
    }

    private AProgressDialog dialog;

    protected void createDialog() {
        dialog = DialogUtil.createProgressDialog(context);
        dialog.setText("登录中请稍候...");
        // Only the back key can cancel; cancelling cancels the API tasks tied to the constructor's
        // activity.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                ZHApis.getAAApi().cancelTask(context);
            }
        });
    }

    private boolean isValidInput(String username, String pwd) {
        boolean bValid = true;
        // Either value null or empty counts as invalid.
        if (username == null || username.length() <= 0 || pwd == null || pwd.length() <= 0) {
            bValid = false;
            Toast toast = Toast.makeText(PeopleApplication.APP_CONTEXT, "请输入用户名密码", Toast.LENGTH_LONG);
            // The toast is placed at the top, offset 50 pixels down.
            toast.setGravity(Gravity.TOP, 0, 50);
            toast.show();

        }
        return bValid;
    }

    private void collapseSoftInputMethod(EditText et) {
        // Hides the keyboard attached to the field's window; with flags 0 it is hidden whether or
        // not it was opened implicitly.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }
}
