/*
 * Base class for fragment activities. After the base continueCreate, buildFragView sets the
 * content view. That view is either the subclass layout from layResId, or a built tree: a
 * RelativeLayout, frag_container_rl, holding a vertical LinearLayout, frag_container, with an
 * optional title bar chosen by titleType. Starting another activity through startActivityForResult
 * also configures an enter animation. Back and close title buttons route to onBackPressed, and
 * finish hides the soft keyboard.
 */
package com.velnebex.gugu.base;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velnebex.gugu.R;
import com.velnebex.gugu.app.AnimUtils;
import com.velnebex.gugu.app.HomeUtil;
import com.dratera.lib.BaseFragmentActivity;
import com.dratera.lib.util.MLog;
import com.dratera.lib.util.ScreenTool;

public abstract class FragBaseActivity extends BaseFragmentActivity {

	/**
	 * Both layout fields stay null when layResId returns a non-zero id, because only the default
	 * branch creates them.
	 */
	protected RelativeLayout layoutForInfo;
	protected LinearLayout rootLayout;
	public static final int FRAG_DIALOG_COMMON_WAITTING = 1;
	private static final String TAG = "blogbase";

	public LinearLayout getRootLayout() {
		return rootLayout;
	}

	public static final int TAG_CLOSE = 601;
	public static final int TAG_BACK = 602;

	@Override
	public void continueCreate(Bundle savedInstanceState) {
		super.continueCreate(savedInstanceState);
		buildFragView();

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int titleType() {
		return 1;
	}
	private void buildFragView() {
		int customLayoutId = layResId();
		if (customLayoutId == 0) {
			View viewTitle = null;
			// The default titleType here is 1, which falls to default and inflates no title. For
			// example, with 1, viewTitle stays null and rootLayout takes the whole screen.
			// CommonFragActivity returns 2 to get the image title bar.
			switch (titleType()) {
			case 2:
				viewTitle = inflater.inflate(R.layout.titlebar_with_image, null);
				break;
			case 3:
				viewTitle = inflater.inflate(R.layout.titlebar_with_pop, null);
				break;
			default:
				break;
			}
			layoutForInfo = new RelativeLayout(this);
			layoutForInfo.setId(R.id.frag_container_rl);
			rootLayout = new LinearLayout(this);
			// CommonFragActivity adds its fragment to this id.
			rootLayout.setId(R.id.frag_container);
			rootLayout.setOrientation(LinearLayout.VERTICAL);

			if (viewTitle != null) {
				viewTitle.setId(R.id.custom_titile);
				RelativeLayout.LayoutParams vtParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
								R.dimen.title_height));
				vtParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				// The title is rootLayout's first child. The vertical orientation keeps it above
				// content added later, at a height of title_height.
				rootLayout.addView(viewTitle, vtParams);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			if (viewTitle != null) {
				params.addRule(RelativeLayout.BELOW, R.id.custom_titile);
			}
			layoutForInfo.addView(rootLayout, params);
			setContentView(layoutForInfo, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			// With a custom layout, getRootLayout returns null.
			setContentView(customLayoutId);
		}
	}

	/**
	 * if layResId == 0, the default view is built from the title bar (by
	 * titleType) and a container.
	 * 
	 * @return custom layout resource id
	 */
	protected int layResId() {
		return 0;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// An intent with no explicit component gets no animation.
		ComponentName comClass = intent.getComponent();
		if (comClass != null) {
			String className = comClass.getClassName();
			// A CommonFragActivity target is replaced by the fragment name recorded by its invoke
			// or createIntent. For example, opening FragImageGallery through it configures the
			// animation for FragImageGallery's class name.
			if (className.equals(CommonFragActivity.class.getName())) {
				className = CommonFragActivity.INCOME_FRAG_NAME;
			}
			AnimUtils.configAnim(this, className, true);// 在activity根据参数决定使用哪个动画
		}
	}

	// 增加左侧返回按钮
	protected void enableBackButton() {
		final View backBtn = TitleCreator.Instance().createArrowButton(this, "返回");
		// Only the back button gets a view id. The close button gets none.
		backBtn.setId(R.id.title_back);
		addLeftTitleButton(backBtn, FragBaseActivity.TAG_BACK);
	}

	protected void enableCloseButton() {
		View closeBtn = TitleCreator.Instance().createRoundButton(this, "关闭");
		addLeftTitleButton(closeBtn, FragBaseActivity.TAG_CLOSE);
	}

	public void enableLeftBarButton() {
		// Both toggle methods act on the button registered with TAG_BACK.
		enableTitleButton(TAG_BACK);
	}

	public void disableLeftBarButton() {
		disableTitleButton(TAG_BACK);
	}

	public void enableRightBarButton() {
		// These toggle the TAG_CLOSE button, which enableCloseButton also places on the left.
		enableTitleButton(TAG_CLOSE);
	}

	public void disableRightBarButton() {
		disableTitleButton(TAG_CLOSE);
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
				// Routing through onBackPressed, not finish, lets any back handling in subclasses
				// or the base class run first.
				onBackPressed();
			} catch (Throwable t) {
				MLog.e(TAG, "exception happened", t);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The keyboard is hidden after the base finish has run.
		ScreenTool.HideInput(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
