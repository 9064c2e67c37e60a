/*
 * Binds the password-reset fragment's five views from a layout source onto its fields and wires
 * two click listeners that forward to the fragment's onSubmitClick and onCodeClicked. reset nulls
 * the same five fields, so the fragment keeps no view references after its view is torn down.
 */
package com.velnebex.gugu.aa;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnebex.gugu.R;

public class FragReset$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FragReset target, Object source) {
    View view;
    // findRequiredView throws, quoting this description, when the id is missing, so every id here
    // must exist in the view passed as source.
    view = finder.findRequiredView(source, R.id.tv_reset_submit, "field 'tvSubmit' and method 'onSubmitClick'");
    target.tvSubmit = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSubmitClick();
        }
      });
    view = finder.findRequiredView(source, R.id.et_reset_phone, "field 'etPhone'");
    target.etPhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_reset_checkcode, "field 'tvCode' and method 'onCodeClicked'");
    target.tvCode = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCodeClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.et_reset_code, "field 'etCode'");
    target.etCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_reset_psw, "field 'etPsw'");
    target.etPsw = (EditText) view;
  }

  public static void reset(FragReset target) {
    target.tvSubmit = null;
    target.etPhone = null;
    target.tvCode = null;
    target.etCode = null;
    target.etPsw = null;
  }
}
