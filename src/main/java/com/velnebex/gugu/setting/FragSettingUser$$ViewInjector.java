/*
 * Binds the user-info fragment's three text views and three clickable rows by resource id, failing
 * on any id missing from the layout. The static reset nulls all six fields again. The name row's
 * id is also used by the settings screen, but each lookup searches only the view passed as source.
 */
package com.velnebex.gugu.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnebex.gugu.R;

public class FragSettingUser$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FragSettingUser target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_set_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_set_industry, "field 'tv_set_industry'");
    target.tv_set_industry = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_set_name, "field 'tv_set_name'");
    target.tv_set_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_set_phone, "field 'rlPhone'");
    target.rlPhone = view;
    view = finder.findRequiredView(source, R.id.rl_set_industry, "field 'rl_set_industry'");
    target.rl_set_industry = view;
    view = finder.findRequiredView(source, R.id.rl_set_name, "field 'rl_set_name'");
    target.rl_set_name = view;
  }

  /**
   * Called from the fragment's onDestroyView so the fields do not outlive the view they were bound
   * from.
   */
  public static void reset(FragSettingUser target) {
    target.tvPhone = null;
    target.tv_set_industry = null;
    target.tv_set_name = null;
    target.rlPhone = null;
    target.rl_set_industry = null;
    target.rl_set_name = null;
  }
}
