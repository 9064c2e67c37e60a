/*
 * Activity that shows one web page in a FragWebview fragment; it is launched with either a URL or
 * raw HTML in the intent extras. Creation stops early unless one of those extras is present;
 * otherwise the fragment is added and the back, close and progress title buttons are created.
 * WebListener callbacks drive the title bar: the spinner shows while a page loads and the title
 * follows the page title. The close button appears only when the web history can go back.
 */
package com.velnebex.gugu.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;

import com.velnebex.gugu.R;
import com.velnebex.gugu.base.FragBaseActivity;
import com.velnebex.gugu.base.TitleCreator;
import com.dratera.lib.util.DensityUtil;
import com.dratera.lib.util.StringUtil;

import java.util.List;

/**
 * 
 * 独立webview页暴漏的activity，支持分享。
 * 
 */
public class FragWebViewActivity extends FragBaseActivity implements FragWebview.WebListener {

	/**
	 * Title button tags; the back and close buttons use TAG_BACK and TAG_CLOSE.
	 */
	private static final int TAG_SHARE = 301;

	/**
	 * Tag of the indeterminate progress spinner placed on the right of the title bar.
	 */
	private static final int TAG_PRO = 105;
	
	private static final long serialVersionUID = 1L;
	
	private FragWebview frag;

	/**
	 * Makes onPageStart call frag.refresh() once: the first page start refreshes and sets this
	 * flag, and later starts skip the refresh.
	 */
	private boolean refreshState = false;
	
	/**
	 * Gates the share button; it comes from the optional frag_is_show_share extra and stays true
	 * when that extra is absent.
	 */
	private boolean isShowShare = true;
	
	public static void launch(Context context, String url, String title) {
		Intent it = new Intent();
		it.setClass(context, FragWebViewActivity.class);
		it.putExtra("frag_web_url", url);
		it.putExtra("frag_web_title", title);
		context.startActivity(it);
	}
	
	public static void launchData(Context context, String html,
			String title) {
		Intent it = new Intent();
		it.setClass(context, FragWebViewActivity.class);
		it.putExtra("frag_web_content", html);
		it.putExtra("frag_web_title", title);
		context.startActivity(it);
	}

	@Override
	public boolean shouldContinueCreate(Bundle savedInstanceState) {
		String url = getIntent().getStringExtra("frag_web_url");
		String html = getIntent().getStringExtra("frag_web_content");
		isShowShare = getIntent().getBooleanExtra("frag_is_show_share", true);
		
		// Creation goes on only if StringUtil reports at least one of the URL and HTML extras as
		// not null-or-empty.
		return !StringUtil.isNullOrEmpty(url) || !StringUtil.isNullOrEmpty(html);
	}
	
	@Override
	public void continueCreate(Bundle savedInstanceState) {
		super.continueCreate(savedInstanceState);
		
		frag = new FragWebview();
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.frag_container, frag);
		ft.commit();
		
		createTitleButtons();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onBackPressed() {
		// Back walks the web history first and finishes only when the page cannot go back.
		if (frag.canGoBack()){
			frag.goBack();
		}else{
			finish();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; other result codes reach neither the fragment nor
		// super.
		if (resultCode == Activity.RESULT_OK) {
			if (frag != null) {
				frag.onActivityResult(requestCode, resultCode, data);
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	private void createTitleButtons() {
		View backBtn = TitleCreator.Instance().createArrowButton(this, "返回");
		View vClose = TitleCreator.Instance().createRoundButton(this, R.drawable.card_close);
		backBtn.setPadding(backBtn.getPaddingLeft(), backBtn.getPaddingTop(), DensityUtil.dip2px(2), backBtn.getPaddingBottom());
		vClose.setPadding(DensityUtil.dip2px(10), vClose.getPaddingTop(), 0, vClose.getPaddingBottom());
		
		ProgressBar pb = new ProgressBar(this, null,
				android.R.attr.progressBarStyleSmallInverse);
		pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_light));
		pb.setIndeterminate(true);
		addRightTitleButton(pb, TAG_PRO);
		addLeftTitleButton(backBtn, TAG_BACK);
		addLeftTitleButton(vClose, TAG_CLOSE);
		// Close and progress start hidden; the page callbacks and updateTitleClose show them
		// later.
		hideTitleButton(TAG_CLOSE);
		hideTitleButton(TAG_PRO);
	}

	@Override
	public void onTitleClicked(View v, int tag) {
		switch (tag) {
		case TAG_SHARE:
			showShare();
			break;
		case TAG_CLOSE:
			finish();
			break;
		case TAG_BACK:
			onBackPressed();
			break;
		default:
			super.onTitleClicked(v,tag);
			break;
		}
	}

	@Override
	public void onPageStart() {
		// A new page hides share until onReceiveShareActions reports actions, and shows the
		// spinner.
		hideTitleButton(TAG_SHARE);
		showTitleButton(TAG_PRO);
		if(!refreshState){
			frag.refresh();
			refreshState = true;
		}
	}

	@Override
	public void onPageFinish() {
		hideTitleButton(TAG_PRO);
		updateTitleClose();
	}
	

	@Override
	public void onReceivedTitle(String title) {
		setTitle(title);
	}
	
	@Override
	public void onReceiveShareActions(List<ActionDialog.ActionItem> actions) {
		// An empty but non-null list still shows the share button.
		if(actions!=null && isShowShare) showTitleButton(TAG_SHARE);
	}
	
	@Override
	public void showShare() {
		
	}
	
	private void updateTitleClose(){
		if(frag.canGoBack()){
			showTitleButton(TAG_CLOSE);
		}else{
			hideTitleButton(TAG_CLOSE);
		}
	}
}
