/*
 * Binds the login screen's name field, password field and login button, and wires the button's
 * click to LoginActivity.login; reset nulls all three fields.
 */
package com.velnebex.gugu.aa;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnebex.gugu.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_login_psw, "field 'pwdEditor'");
    target.pwdEditor = (EditText) view;
    // The quoted description names both the field and the method, because this one view gets the
    // field and the click listener.
    view = finder.findRequiredView(source, R.id.tv_login_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.et_login_name, "field 'userEditor'");
    target.userEditor = (EditText) view;
  }

  public static void reset(LoginActivity target) {
    target.pwdEditor = null;
    target.btnLogin = null;
    target.userEditor = null;
  }
}
