/*
 * Binds four views of the change-phone fragment and wires two buttons to it. tvLogin's click calls
 * onNextClick and tvCode's calls onCodeClicked. reset nulls all four fields.
 */
package com.velnebex.gugu.aa;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnebex.gugu.R;

public class FragSetPhone$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FragSetPhone target, Object source) {
    View view;
    // Each id must be present in the source view; findRequiredView throws with the quoted
    // description otherwise.
    view = finder.findRequiredView(source, R.id.et_reg_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_reg_login, "field 'tvLogin' and method 'onNextClick'");
    target.tvLogin = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onNextClick();
        }
      });
    view = finder.findRequiredView(source, R.id.et_reg_code, "field 'etCode'");
    target.etCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_reg_checkcode, "field 'tvCode' and method 'onCodeClicked'");
    target.tvCode = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCodeClicked();
        }
      });
  }

  public static void reset(FragSetPhone target) {
    target.etPhone = null;
    target.tvLogin = null;
    target.etCode = null;
    target.tvCode = null;
  }
}
