/*
 * Shows the settings screen, switching between a login form and a logged-in user panel by the
 * stored login state. Row clicks go to other screens, to logout or to an upgrade check. Views are
 * bound in onCreateView, and the login helper and the "user/login" observer are set up in
 * onActivityCreated. updateViews runs on every resume and whenever that key changes. Logout clears
 * stored preferences and redraws at once, and the upgrade check calls a remote API and answers
 * with a dialog.
 */
package com.velnebex.gugu.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velnebex.gugu.R;
import com.velnebex.gugu.aa.ActRegister;
import com.velnebex.gugu.aa.FragReset;
import com.velnebex.gugu.aa.LoginUtil;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.dto.UpgradeInfo;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.data.DataObserver;
import com.dratera.lib.data.DataResolver;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.task.TaskCallback;

public class FragSetting extends FragBase  implements View.OnClickListener {

	@InjectView(R.id.ll_set_login)
	View	rootLogin;

	@InjectView(R.id.et_set_name)
	EditText	etName;
	@InjectView(R.id.et_set_psw)
	EditText	etPsw;

	@InjectView(R.id.tv_set_login)
	TextView	tvLogin;

	@InjectView(R.id.tv_set_register)
	TextView	tvRegister;

	@InjectView(R.id.ll_set_user)
	View		rootUser;
	
	@InjectView(R.id.tv_set_name)
	TextView		tvName;

	@InjectView(R.id.rl_set_name)
	View rlName;

	@InjectView(R.id.rl_set_logout)
	View		rlLogout;

	@InjectView(R.id.rl_set_update)
	View		rlUpdate;

	@InjectView(R.id.rl_set_feedback)
	View		rlFeedBack;

	@InjectView(R.id.rl_set_about)
	View		rlAbout;

	LoginUtil	loginUtil;

	/**
	 * Runs updateViews whenever the resolver reports a change on the key it is registered for, so
	 * the screen flips without waiting for a resume.
	 */
	DataObserver observer = new DataObserver(handler) {
		@Override
		public void onChange(Uri uri, Object change) {
			updateViews();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root gets no layout params from a container and
		// full-size params are set explicitly below.
		View view = inflater.inflate(R.layout.setting, null);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(param);

		// Must come before the listener calls below, which dereference the injected fields.
		ButterKnife.inject(this, view);

		rlName.setOnClickListener(this);
		rlUpdate.setOnClickListener(this);
		rlFeedBack.setOnClickListener(this);
		rlAbout.setOnClickListener(this);
		rlLogout.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created here because it needs the host activity; the login click relies on it being set.
		loginUtil = new LoginUtil(getActivity());
		DataResolver.instance().registerObserver("user/login", observer);
	}

	@Override
    public void onResume() {
	    super.onResume();
	    updateViews();
    }

	@Override
    public void onDestroy() {
		// Unregisters the observer added in onActivityCreated so the resolver stops calling into
		// this fragment; the view fields are cleared last.
		DataResolver.instance().unregisterObserver(observer);
	    super.onDestroy();
		ButterKnife.reset(this);
    }

    /**
     * Chooses the panel only from the stored login flag, and both branches set the visibility of
     * both roots, so repeated calls give the same result.
     */
    private void updateViews() {
    	if( PrefUtil.Instance().hadLogin() ){
    		showUserInfo();
    	}else{
    		showLogin();
    	}
    }

	private void showUserInfo() {
		rootUser.setVisibility(View.VISIBLE);
		rootLogin.setVisibility(View.GONE);

		tvName.setText(PrefUtil.Instance().getUserNickName());
		rlLogout.setVisibility(View.VISIBLE);

		// Clears the typed password once the user panel is shown, so it does not stay in the
		// hidden form.
		etPsw.setText(null);
    }

    private void showLogin() {
		rootUser.setVisibility(View.GONE);
		rootLogin.setVisibility(View.VISIBLE);

		// Pre-fills the account field with the stored phone so only the password needs typing.
		etName.setText(PrefUtil.Instance().getPhone());
		rlLogout.setVisibility(View.GONE);
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_set_name:
			FragSettingUser.invoke(getActivity());
			break;
		case R.id.tv_set_register:
			ActRegister.invoke(getActivity());
			break;

		case R.id.tv_set_login:
			// Hands both fields to the login helper; this method does not redraw, and the panels
			// change only through the observer, a resume or logout.
			loginUtil.login(etName, etPsw);
			break;
		case R.id.rl_set_update:
			checkApkUpgrade();
			break;
		case R.id.rl_set_feedback:
			FragSendFeedBack.invoke(getActivity());
			break;
		case R.id.rl_set_about:
			FragAbout.invoke(getActivity());
			break;
		case R.id.rl_set_logout:
			// Clears all stored preferences through PrefUtil, then redraws straight away to
			// reflect the new login state.
			PrefUtil.Instance().clearAll();
			updateViews();
			break;

		default:
			break;
		}
	}

	private void checkApkUpgrade() {
		ZHApis.getAAApi().queryUpgrade(
				new TaskCallback<UpgradeInfo, Failture, Object>() {

					@Override
					public void onSuccess(final UpgradeInfo content) {
						// The reply can arrive after the fragment is detached, when getActivity()
						// no longer gives a context for a dialog, so the reply is dropped.
						if( !isAdded() ){
							return;
						}
						// When an upgrade is due, the dialog shows the server's description and
						// its positive button opens the given URL with ACTION_VIEW; otherwise a
						// plain up-to-date message is shown.
						if (content.shouldUpgrade()) {
							AlertDialog dialog = new AlertDialog.Builder(
									getActivity()).setMessage(content.desc)
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Any exception from parsing the URL or starting the
													// viewer is printed and swallowed.
													try {
														getActivity()
																.startActivity(
																		new Intent(
																				Intent.ACTION_VIEW,
																				Uri.parse(content.url)));
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}).setNegativeButton("取消", null)
									.create();
							dialog.show();
						} else {
							AlertDialog dialog = new AlertDialog.Builder(
									getActivity()).setMessage("当前已经是最新版本！")
									.create();
							dialog.show();
						}
					}

					@Override
					public void onFailure(Failture failture) {

					}
				});
	}

	/**
	 * Wired through the injector's listener instead of the setOnClickListener calls in
	 * onCreateView used by the other rows.
	 */
	@OnClick(R.id.rl_forgot_psw)
	public void reset() {
		 FragReset.invoke(getActivity());
	}

	@Override
	protected String getPageName() {
		return "setting";
	}
}
