/*
 * Binds FragSendFeedBack's views from a source. inject looks up the content EditText and the
 * submit TextView, failing if either is absent, and routes submit clicks to onSubmitClicked. reset
 * clears both fields when the view is torn down.
 */
package com.velnebex.gugu.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnebex.gugu.R;

// Generated code from Butter Knife. Do not modify!
public class FragSendFeedBack$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velnebex.gugu.setting.FragSendFeedBack target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_set_content, "field 'etContent'");
    target.etContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_set_submit, "field 'tvSubmit' and method 'onSubmitClicked'");
    target.tvSubmit = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onSubmitClicked();
        }
      });
  }

  /**
   * Only the fragment's references are dropped; the click listener stays on the old view.
   */
  public static void reset(com.velnebex.gugu.setting.FragSendFeedBack target) {
    target.etContent = null;
    target.tvSubmit = null;
  }
}
