/*
 * Base class for activities built on BaseSplashActivity. It adds left title buttons and handles
 * their clicks. enableBackButton and enableCloseButton build a view through TitleCreator and
 * register it under TAG_BACK or TAG_CLOSE. onTitleClicked later gets that tag back and finishes
 * the activity. Tag -9 goes to the home screen instead. A failure in either action is logged and
 * not rethrown.
 */
package com.velnebex.gugu.base;

import android.content.Intent;
import android.view.View;

import com.velnebex.gugu.app.HomeUtil;
import com.dratera.lib.BaseSplashActivity;
import com.dratera.lib.util.MLog;

public abstract class BaseActivity extends BaseSplashActivity {

	private static final String TAG = "blogbase";
	/**
	 * These tags must match the tags that onTitleClicked switches on. FragBaseActivity uses the
	 * same values, so CommonFragActivity title buttons should avoid 601 and 602.
	 */
	public static final int TAG_CLOSE = 601;
	public static final int TAG_BACK = 602;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 增加左侧返回按钮
	protected void enableBackButton() {
		enableBackButton("返回");
	}

	protected void enableBackButton(String hint) {
		View backBtn = TitleCreator.Instance().createArrowButton(this, hint);
		addLeftTitleButton(backBtn, TAG_BACK);
	}

	// 增加左侧关闭按钮
	protected void enableCloseButton() {
		enableCloseButton("关闭");
	}

	protected void enableCloseButton(String text) {
		View closeBtn = TitleCreator.Instance().createRoundButton(this, text);
		addLeftTitleButton(closeBtn, TAG_CLOSE);
	}

	@Override
	protected int titleType() {
		return 0;
	}
	@Override
	public void onTitleClicked(View view, int tagId) {
		switch (tagId) {
		case -9:// 回到首页
			try {
				HomeUtil.NavToHome(this);
			} catch (Throwable t) {
				MLog.e(TAG, "exception happened", t);
			}
			break;
		case TAG_CLOSE:
		case TAG_BACK:
			try {
				// Any tag other than -9, 601 or 602 falls to default and does nothing.
				finish();
			} catch (Throwable t) {
				MLog.e(TAG, "exception happened", t);
			}
			break;
		default:
			break;
		}
	}
}
