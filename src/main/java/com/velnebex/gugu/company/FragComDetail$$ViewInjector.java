/*
 * Binds the fragment's llBottom field to the view with id ll_com_detail_bottom found in source,
 * failing if it is absent, and sets that field back to null in reset.
 */
package com.velnebex.gugu.company;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velnebex.gugu.R;

public class FragComDetail$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velnebex.gugu.company.FragComDetail target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_com_detail_bottom, "field 'llBottom'");
    target.llBottom = (LinearLayout) view;
  }

  public static void reset(com.velnebex.gugu.company.FragComDetail target) {
    target.llBottom = null;
  }
}
