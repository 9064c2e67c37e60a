/*
 * Looks up the view with id ll_com_detail_bottom in source and stores it in the fragment's
 * llBottom field, failing through the finder if it is absent; reset sets that field back to null.
 */
package com.velnebex.gugu.company;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velnebex.gugu.R;

public class FragWellSelectedComDetail$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velnebex.gugu.company.FragWellSelectedComDetail target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_com_detail_bottom, "field 'llBottom'");
    target.llBottom = (LinearLayout) view;
  }

  public static void reset(com.velnebex.gugu.company.FragWellSelectedComDetail target) {
    target.llBottom = null;
  }
}
