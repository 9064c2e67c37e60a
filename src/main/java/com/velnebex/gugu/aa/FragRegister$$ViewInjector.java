package com.velnebex.gugu.aa;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnebex.gugu.R;

/**
 * Binds FragRegister's annotated fields and click methods. It is called through ButterKnife.inject
 * and ButterKnife.reset.
 */
public class FragRegister$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FragRegister target, Object source) {
    View view;
    // Throws if the layout lacks this id. The string names the field and method in that error.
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
    view = finder.findRequiredView(source, R.id.et_reg_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_reg_code, "field 'etCode'");
    target.etCode = (EditText) view;
  }

  /**
   * Drops view references once the view is destroyed. This stops the fragment holding a dead view
   * tree.
   */
  public static void reset(FragRegister target) {
    target.tvCode = null;
    target.tvLogin = null;
    target.etPhone = null;
    target.etCode = null;
  }
}
