package com.velnebex.gugu.aa;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnebex.gugu.R;

/**
 * Binds FragRegister2's annotated fields and click methods. It is called through
 * ButterKnife.inject and ButterKnife.reset.
 */
public class FragRegister2$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FragRegister2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_reg_psw2, "field 'etPsw2'");
    target.etPsw2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_reg_login, "field 'tvReg' and method 'onLoginClicked'");
    target.tvReg = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onLoginClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.et_reg_psw1, "field 'etPsw1'");
    target.etPsw1 = (EditText) view;
    // The industry field is a TextView that opens the picker on click rather than taking typed
    // input.
    view = finder.findRequiredView(source, R.id.et_reg_industry, "field 'et_reg_industry' and method 'onSelectIndustryClicked'");
    target.et_reg_industry = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSelectIndustryClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.et_reg_name, "field 'etName'");
    target.etName = (EditText) view;
  }

  /**
   * Clears view references so none are held after the view is destroyed.
   */
  public static void reset(FragRegister2 target) {
    target.etPsw2 = null;
    target.tvReg = null;
    target.etPsw1 = null;
    target.et_reg_industry = null;
    target.etName = null;
  }
}
