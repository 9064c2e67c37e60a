/*
 * Binds a comment row's three text views (name, content and time) to the Holder by id through the
 * finder, each one required, and sets all three back to null in reset so the holder no longer
 * keeps them.
 */
package com.velnebex.gugu.company;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnebex.gugu.R;

public class FragComDetail$Holder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velnebex.gugu.company.FragComDetail.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cl_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cl_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cl_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
  }

  public static void reset(com.velnebex.gugu.company.FragComDetail.Holder target) {
    target.tvName = null;
    target.tvContent = null;
    target.tvTime = null;
  }
}
