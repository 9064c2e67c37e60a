/*
 * Binds the comment-row views of a FragWellSelectedComDetail.Holder. inject looks up seven views
 * by id in source and casts each one to its field's type, and reset sets those same seven fields
 * back to null.
 */
package com.velnebex.gugu.company;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velnebex.gugu.R;

public class FragWellSelectedComDetail$Holder$$ViewInjector {
  /**
   * findRequiredView stops with an exception naming the quoted field when an id is not found, so a
   * row layout that lacks any of these ids fails here rather than later in fill.
   */
  public static void inject(ButterKnife.Finder finder, final com.velnebex.gugu.company.FragWellSelectedComDetail.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_item_top_count, "field 'comment_item_top_count'");
    target.comment_item_top_count = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_item_content, "field 'comment_item_content'");
    target.comment_item_content = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_item_time, "field 'comment_item_time'");
    target.comment_item_time = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_item_name, "field 'comment_item_name'");
    target.comment_item_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_item_relation, "field 'comment_item_relation'");
    target.comment_item_relation = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_item_avator, "field 'comment_item_avator'");
    target.comment_item_avator = (ImageView) view;
    // The divider is stored as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.comment_item_divider_line, "field 'comment_item_divider_line'");
    target.comment_item_divider_line = view;
  }

  public static void reset(com.velnebex.gugu.company.FragWellSelectedComDetail.Holder target) {
    target.comment_item_top_count = null;
    target.comment_item_content = null;
    target.comment_item_time = null;
    target.comment_item_name = null;
    target.comment_item_relation = null;
    target.comment_item_avator = null;
    target.comment_item_divider_line = null;
  }
}
