/*
 * Base activity that forwards each lifecycle step to the shared proxy from StaticWrapper, and
 * keeps a title bar that the proxy builds after every setContentView call. Subclasses choose the
 * title style through titleType(), which is passed to the proxy both in continueCreate and when
 * the title is configured. The title button and drop-down helpers act on whatever bar the proxy
 * last returned, and do nothing when there is none. Click and handler callbacks have empty or
 * false defaults for subclasses to override.
 */
package com.dratera.lib;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dratera.lib.async.MyHandler;
import com.dratera.lib.view.OnTitleClickListner;
import com.dratera.lib.view.PopupList;
import com.dratera.lib.view.TitleBar;
import com.dratera.lib.view.TitleBarWithDrop;

import java.util.ArrayList;

/**
 * 
 * FragmentActivity基类，所有activity可以从此处继承
 * 
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements ZHActivity,OnTitleClickListner,MyHandler.HandlerListener {
	
	protected LayoutInflater inflater;	
	/**
	 * Built at field initialisation with this activity as its HandlerListener.
	 */
	protected MyHandler handler = new MyHandler(this);
	protected TitleBar titleBar;	
	
	protected String logTag;
	
	/**
	 * True from onStop until the next onStart; read through isStopped().
	 */
	private boolean isStopped = false;
	
	@Override	
	public boolean shouldContinueCreate(Bundle savedInstanceState) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the tag is ready for anything that runs during
		// super.onCreate or the proxy call.
		logTag =this.getClass().getSimpleName();
		
		super.onCreate(savedInstanceState);
		StaticWrapper.getBaseActivityProxy().onCreate(this, savedInstanceState);
	}

	@Override	
	public void continueCreate(Bundle savedInstanceState) {
		// Built from the application context rather than the activity, before the proxy continues
		// creation with this activity's title type.
		inflater = LayoutInflater.from(getApplicationContext());
		StaticWrapper.getBaseActivityProxy().continueCreate(this, savedInstanceState,titleType());
	}
	
	@Override
	public void setContentView(int resLayoutId) {
		super.setContentView(resLayoutId);
		// Each setContentView overload reconfigures the title after the content is set, so
		// titleBar is replaced after every content change, whichever overload is used.
		postSetContentView();
	}
	
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		postSetContentView();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		postSetContentView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		StaticWrapper.getBaseActivityProxy().onStart(this);
		// Cleared only after the proxy's onStart, so inside that call the flag still holds the
		// value left by the previous stop.
		isStopped = false;
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
		StaticWrapper.getBaseActivityProxy().onResume(this);
	}

	@Override
	protected void onPause() {
		// Teardown steps call the proxy before super, the reverse of onStart and onResume, where
		// the proxy runs after super.
		StaticWrapper.getBaseActivityProxy().onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		// Set before the proxy's onStop, so isStopped() already returns true inside that call.
		isStopped = true;
		StaticWrapper.getBaseActivityProxy().onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		StaticWrapper.getBaseActivityProxy().onDestroy(this);
		super.onDestroy();
	}	
	
	public boolean isStopped(){
		return isStopped;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// By default the message is reported as unhandled; subclasses override this to process it.
		return false;
	}
	
	/**
	 * 配置title
	 */
	private void postSetContentView() {
		// The proxy may return null; titleBar then stays null and every title helper below is a
		// no-op until the next setContentView.
		titleBar = StaticWrapper.getBaseActivityProxy().postSetContentView(this,
				titleType(), this);
		
		if(titleBar!=null){
			// onTitleCreated is only reported for a non-null bar.
			StaticWrapper.getBaseActivityProxy().onTitleCreated(titleBar);
		}
	}
	
	
	
	/**
	 * 添加title右侧按钮
	 */
	public void addRightTitleButton(int resImgId, int tag) {
		// Buttons are identified by tag, and the same tag is later used to hide, show, enable or
		// disable them.
		if(titleBar!=null){
			titleBar.addRightTitleButton(resImgId, tag);
		}
	}	

	public void addRightTitleButton(View vg, int tag) {
		if(titleBar!=null){
			titleBar.addRightTitleButton(vg, tag);
		}
	}	
	
	public void addRightTitleButton(View vg, int tag, LinearLayout.LayoutParams params) {
		if(titleBar!=null){
			titleBar.addRightTitleButton(vg, tag, params);
		}
	}
	
	protected void addLeftTitleButton(int resImgId, int tag) {
		if(titleBar!=null){
			titleBar.addLeftTitleButton(resImgId, tag);
		}
	}

	protected void addLeftTitleButton(View vg, int tag) {
		if(titleBar!=null){
			titleBar.addLeftTitleButton(vg, tag);
		}
	}	
	
	protected void addLeftTitleButton(View vg, int tag, LinearLayout.LayoutParams params) {
		if(titleBar!=null){
			titleBar.addLeftTitleButton(vg, tag, params);
		}
	}	
	
	/**
	 * 隐藏所有button
	 */
	protected void hideAllTitleButtons() {
		if(titleBar!=null){
			titleBar.hideAllButtons();
		}
	}
	
	/**
	 * 隐藏按钮
	 */
	protected void hideTitleButton(int tag) {
		if(titleBar!=null){
			titleBar.hideTitleButton(tag);
		}
	}	

	/**
	 * 禁用按钮
	 */
	protected void disableTitleButton(int tag) {
		if(titleBar!=null){
			titleBar.disableTitleButton(tag);
		}
	}		
	
	
	/**
	 * 启用按钮
	 */
	protected void enableTitleButton(int tag) {
		if(titleBar!=null){
			titleBar.enableTitleButton(tag);
		}
	}		
	
	/**
	 * 显示按钮
	 */
	protected void showTitleButton(int tag) {
		if(titleBar!=null){
			titleBar.showTitleButton(tag);
		}
	}

	/**
	 * Empty default for title clicks, which report the button's tag; this activity is handed to
	 * the proxy as the click listener.
	 */
	@Override
	public void onTitleClicked(View v, int type) {
		
	}	
	
	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		if(titleBar!=null){
			titleBar.setTitle(title);
		}
	}	
	
	///////////////////////////////
	// 一些关于下拉选框的快捷操作  ////
	///////////////////////////////
	
	@Override
	public void onDropItemClick(View v, PopupList.PopItem data) {

	}	
	
	protected void updateTitleItems(ArrayList<PopupList.PopItem> items){
		// instanceof is false for null, so the drop-down helpers act only when the title bar is a
		// TitleBarWithDrop.
		if(titleBar instanceof TitleBarWithDrop){
			((TitleBarWithDrop)titleBar).updateItems(items);
		}
	}
	
	public void selectItem(int pos){
		if(titleBar instanceof TitleBarWithDrop){
			((TitleBarWithDrop)titleBar).selectItem(pos);
		}
	}
	
	public void selectItemById(int id){
		if(titleBar instanceof TitleBarWithDrop){
			((TitleBarWithDrop)titleBar).selectItemById(id);
		}
	}
	
	public void selectItemByText(String text){
		if(titleBar instanceof TitleBarWithDrop){
			((TitleBarWithDrop)titleBar).selectItemByText(text);
		}
	}	
	
	
	/////////////////////////////
	//// abstract methods  ////
	/////////////////////////////
	
	protected abstract int titleType();	
	
}
