/*
 * Shows the stored phone, nickname and industry in a screen hosted by the shared fragment
 * activity, and opens a separate editor for each row. Values are read from preferences when the
 * view is created. They are read again whenever an activity result of RESULT_OK comes back, so
 * edits appear without rebuilding the view.
 */
package com.velnebex.gugu.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velnebex.gugu.R;
import com.velnebex.gugu.aa.FragSetPhone;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.base.CommonFragActivity;
import com.dratera.lib.frag.FragBase;

public class FragSettingUser extends FragBase implements View.OnClickListener {

	@InjectView(R.id.tv_set_phone)
	TextView	tvPhone;

	@InjectView(R.id.tv_set_industry)
	TextView	tv_set_industry;

	@InjectView(R.id.tv_set_name)
	TextView	tv_set_name;

	@InjectView(R.id.rl_set_phone)
	View rlPhone;

	@InjectView(R.id.rl_set_industry)
	View rl_set_industry;

	@InjectView(R.id.rl_set_name)
	View		rl_set_name;

	/**
	 * Opens this fragment inside the common host activity with a back button and a fixed title,
	 * passing only the fragment class.
	 */
	public static void invoke(Context context) {
		CommonFragActivity.CommonFragParams param = new CommonFragActivity.CommonFragParams();
		param.enableBack = true;
		param.title = "个人信息";
		param.clsFrag = FragSettingUser.class;
		CommonFragActivity.invoke(context, param);
	}

	@Override
	protected String getPageName() {
		return "user_edit";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_for_user, null);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(param);
		ButterKnife.inject(this, view);
		rlPhone.setOnClickListener(this);
		rl_set_name.setOnClickListener(this);
		rl_set_industry.setOnClickListener(this);
		// Fills the texts right after injection, since updateView dereferences the bound fields.
		updateView();

		return view;
	}

	/**
	 * Reads each value fresh from preferences on every call; nothing is cached in the fragment.
	 */
	private void updateView() {
		tvPhone.setText(PrefUtil.Instance().getPhone());
		tv_set_name.setText(PrefUtil.Instance().getUserNickName());
		tv_set_industry.setText(PrefUtil.Instance().getUserIndustry());
	}

	@Override
	public void onDestroyView() {
	    super.onDestroyView();
		// Clears the bound views when the view is destroyed, matching the injection in
		// onCreateView, so updateView must not run again until the view is recreated.
		ButterKnife.reset(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_set_phone:
			FragSetPhone.invoke(getActivity());
			break;
		case R.id.rl_set_name:
			FragSetNick.invoke(getActivity());
			break;
		case R.id.rl_set_industry:
			FragSetIndustry.invoke(getActivity());
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only a successful result triggers a refresh; cancelled or other codes leave the shown
	    // values as they were.
	    if( resultCode == Activity.RESULT_OK ){
	    	updateView();
	    }
	}


}
