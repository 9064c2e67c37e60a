/*
 * Hosts whatever Fragment class a serializable CommonFragParams names, so a screen can be shown
 * without its own activity. invoke and createIntent put the params in the intent and store the
 * fragment's class name in INCOME_FRAG_NAME. FragBaseActivity reads that name to pick the enter
 * animation. onCreate reads the params back, builds the fragment by reflection, sets up the title
 * bar and adds the fragment to frag_container. Title clicks whose tag matches a TitleBtn go to the
 * shared TitleRunnable; all others use the base back, close and home handling. onPause uses the
 * fragment name again to pick the exit animation.
 */
package com.velnebex.gugu.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velnebex.gugu.R;
import com.velnebex.gugu.app.AnimUtils;
import com.velnebex.gugu.company.FragImageGallery;

import java.io.Serializable;
import java.util.List;

public class CommonFragActivity extends FragBaseActivity {

	private static final String PARAM = "common_frag_param";

	/**
	 * Each invoke and createIntent call overwrites this static field. It therefore holds the
	 * fragment of the most recently built intent, even if that intent is never started.
	 */
	public static String INCOME_FRAG_NAME;

	/**
	 * fragment对应的参数
	 * 
	 */
	public static class CommonFragParams implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * fragment类【必检查】
		 */
		public Class<?> clsFrag;

		/**
		 * 标题内容
		 */
		public String title;

		/**
		 * 左返回按钮
		 */
		public boolean enableBack;

		/**
		 * 按钮
		 */
		public List<TitleBtn> titleBtns;

		/**
		 * 按钮点击回调【必检查】
		 */
		public TitleRunnable runnable;

		/**
		 * Only the fragment class is required. Title, buttons and runnable may be left null or
		 * false.
		 */
		public boolean isValid() {
			return clsFrag != null;
		}

	}
	public static final class TitleBtn implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * The constructor never sets this flag, so a button goes on the right unless the caller
		 * sets isLeft to true.
		 */
		public boolean isLeft;
		public int tagId;
		public String btnText;

		public TitleBtn(int tagId, String btnText) {
			this.tagId = tagId;
			this.btnText = btnText;
		}
	}

	/**
	 * 处理对应tagId的runnable
	 * 
	 * 
	 */
	public static abstract class TitleRunnable implements Runnable, Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * onTitleClicked writes the pressed tag here before posting. One runnable serves every
		 * button, and it can read this field to tell which button was pressed.
		 */
		protected int tagId;// 内部分发用
		private Context context;

		private void setContext(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			execute(context);
		}

		/**
		 * 执行动作
		 * 
		 */
		protected abstract void execute(Context context);

	}

	public static void invoke(Context context, CommonFragParams param) {
		Intent intent = new Intent(context, CommonFragActivity.class);
		intent.putExtra(PARAM, param);
		INCOME_FRAG_NAME = param.clsFrag.getName();
		context.startActivity(intent);
	}

	/**
	 * 一个辅助调用的方法
	 * 
	 * @param context
	 * @param param
	 * @param rqCode
	 */
	public static void invoke(Activity context, CommonFragParams param, int rqCode) {
		Intent intent = new Intent(context, CommonFragActivity.class);
		intent.putExtra(PARAM, param);
		INCOME_FRAG_NAME = param.clsFrag.getName();
		context.startActivityForResult(intent, rqCode);
	}

	/**
	 * 方便添加flag是再使用
	 * 
	 * @param context
	 * @param param
	 * @return
	 */
	public static Intent createIntent(Context context, CommonFragParams param) {
		Intent intent = new Intent(context, CommonFragActivity.class);
		intent.putExtra(PARAM, param);
		INCOME_FRAG_NAME = param.clsFrag.getName();
		return intent;
	}

	CommonFragParams param;
	private Fragment curFrag = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
		// If the extra is missing, or names no fragment class, the activity closes at once.
		param = (CommonFragParams) getIntent().getSerializableExtra(PARAM);
		if (param == null || !param.isValid()) {
			finish();
		} else {
			try {
				// newInstance needs a public no-argument constructor. If it throws, the trace is
				// printed and curFrag stays null, so the check below finishes the activity.
				curFrag = (Fragment) param.clsFrag.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (curFrag == null) {
				finish();
			} else {
				// Only ImageGalleryParams are passed to the fragment, stored under the params'
				// simple class name. Other fragments get no arguments.
				if (param instanceof FragImageGallery.ImageGalleryParams) {
					Bundle bundle = new Bundle();
					bundle.putSerializable(param.getClass().getSimpleName(), param);
					curFrag.setArguments(bundle);
				}

				setTitle(param.title);
				if (param.enableBack) {
					enableBackButton();
				}
				if (param.titleBtns != null) {
					// This activity becomes the context that execute later receives.
					param.runnable.setContext(this);
					for (TitleBtn btn : param.titleBtns) {
						View btnView = TitleCreator.Instance().createRoundButton(this, btn.btnText);
						if (btn.isLeft) {
							addLeftTitleButton(btnView, btn.tagId);
						} else {
							addRightTitleButton(btnView, btn.tagId);
						}
					}
				}
				FragmentManager fragmentManager = getSupportFragmentManager();
				// The fragment is added only on first creation. Adding it again after recreation
				// would stack a second instance on top of the restored one.
				if (savedInstanceState == null) {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.add(R.id.frag_container, curFrag);
					ft.commit();
				} else {
					// Recreated: the fragment manager has restored the hosted fragment already.
					curFrag = fragmentManager.findFragmentById(R.id.frag_container);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The hosted fragment sees the result before the base class does.
		if (curFrag != null) {
			curFrag.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onTitleClicked(View view, int tagId) {
		boolean clicked = false;
		// Each TitleBtn whose tag matches posts the runnable, so two buttons with the same tag
		// post it twice. Posting means execute runs after this click callback returns.
		if (param.titleBtns != null) {
			for (TitleBtn btn : param.titleBtns) {
				if (btn.tagId == tagId) {
					param.runnable.tagId = tagId;
					handler.post(param.runnable);
					clicked = true;
				}
			}
		}
		if (!clicked) {
			super.onTitleClicked(view, tagId);
		}
	}

	@Override
	protected int titleType() {
		// Value 2 makes FragBaseActivity.buildFragView inflate titlebar_with_image above the
		// container.
		return 2;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The exit animation is applied only when the activity is finishing, not when it is merely
		// paused behind another screen.
		if (isFinishing()) {
			AnimUtils.configAnim(this, param.clsFrag.getName(), false);// 在activity根据参数决定使用退出的动画
		}
	}
}
