/*
 * Binds FragSetIndustry's industry ListView. inject finds the required view by id and casts it,
 * and reset nulls the field so the fragment stops holding the destroyed view.
 */
package com.velnebex.gugu.setting;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velnebex.gugu.R;

// Generated code from Butter Knife. Do not modify!
public class FragSetIndustry$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velnebex.gugu.setting.FragSetIndustry target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_for_industry, "field 'setting_for_industry'");
    target.setting_for_industry = (ListView) view;
  }

  public static void reset(com.velnebex.gugu.setting.FragSetIndustry target) {
    target.setting_for_industry = null;
  }
}
