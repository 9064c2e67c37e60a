/*
 * Binds the settings fragment's views into its package-private fields by resource id. It also
 * attaches the forgot-password row's click listener to the fragment's handler. inject must run on
 * the inflated layout before any field is used. The static reset later nulls the same twelve
 * fields.
 */
package com.velnebex.gugu.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnebex.gugu.R;

public class FragSetting$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here with an error naming
   * the described field instead of leaving it null. Plain View fields take the result as it is,
   * while EditText and TextView fields are cast.
   */
  public static void inject(ButterKnife.Finder finder, final FragSetting target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_set_login, "field 'rootLogin'");
    target.rootLogin = view;
    view = finder.findRequiredView(source, R.id.et_set_psw, "field 'etPsw'");
    target.etPsw = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_set_register, "field 'tvRegister'");
    target.tvRegister = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_set_update, "field 'rlUpdate'");
    target.rlUpdate = view;
    view = finder.findRequiredView(source, R.id.tv_set_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_set_about, "field 'rlAbout'");
    target.rlAbout = view;
    view = finder.findRequiredView(source, R.id.rl_set_feedback, "field 'rlFeedBack'");
    target.rlFeedBack = view;
    view = finder.findRequiredView(source, R.id.et_set_name, "field 'etName'");
    target.etName = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_set_login, "field 'tvLogin'");
    target.tvLogin = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_set_name, "field 'rlName'");
    target.rlName = view;
    view = finder.findRequiredView(source, R.id.ll_set_user, "field 'rootUser'");
    target.rootUser = view;
    view = finder.findRequiredView(source, R.id.rl_set_logout, "field 'rlLogout'");
    target.rlLogout = view;
    // This row is not stored in a field and only gets a click listener, which is why the static
    // reset below has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_forgot_psw, "method 'reset'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          // Calls the fragment's instance reset(), its forgot-password handler, not the static
          // reset of this class.
          target.reset();
        }
      });
  }

  /**
   * Drops every view reference injected above so the fragment no longer holds the old view
   * hierarchy; the forgot-password row keeps its listener.
   */
  public static void reset(FragSetting target) {
    target.rootLogin = null;
    target.etPsw = null;
    target.tvRegister = null;
    target.rlUpdate = null;
    target.tvName = null;
    target.rlAbout = null;
    target.rlFeedBack = null;
    target.etName = null;
    target.tvLogin = null;
    target.rlName = null;
    target.rootUser = null;
    target.rlLogout = null;
  }
}
