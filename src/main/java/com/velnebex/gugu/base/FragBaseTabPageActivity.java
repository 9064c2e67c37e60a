/*
 * Base class for tabbed pages on BaseTabFragPageActivity. It registers itself as the tab-creation
 * listener, so every tab is a TabButton: a text label that is black when unselected and green when
 * selected, with a hidden dot for message hints. It also draws the tab bar's bottom divider after
 * base creation and adds back and close title buttons that finish the activity. Starting an
 * activity with an explicit component configures an enter animation. A negative target page closes
 * the activity.
 */
package com.velnebex.gugu.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnebex.gugu.R;
import com.velnebex.gugu.app.AnimUtils;
import com.velnebex.gugu.app.HomeUtil;
import com.dratera.lib.BaseTabFragPageActivity;
import com.dratera.lib.tabpage.TabBarOnCreateListener;
import com.dratera.lib.tabpage.TabBarView;
import com.dratera.lib.tabpage.ZHTabInfo;
import com.dratera.lib.util.DensityUtil;

public abstract class FragBaseTabPageActivity extends BaseTabFragPageActivity implements
		TabBarOnCreateListener {
	public static final int TAG_CLOSE = 601;
	public static final int TAG_BACK = 602;

	@Override
	public void continueCreate(Bundle savedInstanceState) {
		super.continueCreate(savedInstanceState);
		// This runs after the base continueCreate. It colours the tab bar's bottom divider with
		// bg_bottom_bar at app_line_height thickness.
		tabBar.setBottomDividerRes(R.color.bg_bottom_bar,
				getResources().getDimensionPixelOffset(R.dimen.app_line_height));
	}

	protected void enableBackButton() {
		final View backBtn = TitleCreator.Instance().createArrowButton(this, "返回");
		addLeftTitleButton(backBtn, TAG_BACK);
	}

	protected void enableCloseButton() {
		final View closeBtn = TitleCreator.Instance().createRoundButton(this, "关闭");
		addLeftTitleButton(closeBtn, TAG_CLOSE);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		ComponentName comClass = intent.getComponent();
		if (comClass != null) {
			String className = comClass.getClassName();
			// Unlike FragBaseActivity, this does not map CommonFragActivity to INCOME_FRAG_NAME.
			// The animation is therefore chosen by CommonFragActivity's own class name.
			AnimUtils.configAnim(this, className, true);// 在activity根据参数决定使用哪个动画
		}
	}

	@Override
	public void onTitleClicked(View view, int tagId) {
		// A single try covers every case, so a failure in either home navigation or finish only
		// prints a trace.
		try {
			switch (tagId) {
			case -9:// 回到首页
				HomeUtil.NavToHome(this);
				break;
			case TAG_CLOSE:
			case TAG_BACK:
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean shouldSelect(int oldPage, int newPage) {
		// A negative page finishes the activity, but the base result is still returned.
		if (newPage < 0) {
			finish();
		}
		return super.shouldSelect(oldPage, newPage);
	}

	@Override
	protected TabBarOnCreateListener getCreateTabListener() {
		return this;
	}

	@Override
	public void unSelectTabView(View view) {
		// Both select callbacks cast to TabButton. This relies on every tab view coming from
		// createTabView.
		final TabButton tb = (TabButton) view;
		tb.tv.setTextColor(getResources().getColor(R.color.txt_black));
	}

	@Override
	public void selectTabView(View view, ZHTabInfo tabInfo) {
		final TabButton tb = (TabButton) view;
		tb.tv.setTextColor(getResources().getColor(R.color.txt_green));
	}

	@Override
	public TabButton createTabView(TabBarView view, ZHTabInfo tab, int atIndex) {
		final TabButton tb = new TabButton(this);
		tb.tv.setText(tab.name);
		return tb;
	}

	public static class TabButton extends RelativeLayout {

		public final TextView tv;
		public final ImageView ivMsg;

		public TabButton(Context context) {
			super(context);

			// 文字按钮
			tv = new TextView(context);
			// This id anchors the message dot, which is placed RIGHT_OF the text and aligned with
			// its top.
			tv.setId(R.id.tileButton);
			DensityUtil.setTextSize(tv, R.dimen.txt_26);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getResources().getColor(R.color.txt_black));
			LayoutParams tvParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
			// Centres the text in the tab.
			tvParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			addView(tv, tvParams);

			// 消息提示圆点
			ivMsg = new ImageView(getContext());
			ivMsg.setImageResource(R.drawable.bg_dot);
			LayoutParams ivMsgParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			ivMsgParams.addRule(RelativeLayout.RIGHT_OF, R.id.tileButton);
			ivMsgParams.addRule(RelativeLayout.ALIGN_TOP, R.id.tileButton);
			// setPadding takes raw pixels, so this 10 is not scaled by density. It pushes the dot
			// down from the text's top edge.
			ivMsg.setPadding(0, 10, 0, 0);
			// INVISIBLE keeps the dot's space reserved, so showMsg and hideMsg do not shift the
			// label.
			ivMsg.setVisibility(INVISIBLE);
			addView(ivMsg, ivMsgParams);
		}

		public void showMsg() {
			ivMsg.setVisibility(VISIBLE);
		}

		public void hideMsg() {
			ivMsg.setVisibility(INVISIBLE);
		}
	}
}
