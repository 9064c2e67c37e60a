/*
 * Edits the user's nickname. onCreateView binds the shared setting_set layout and pre-fills the
 * input with the stored nickname. Submit trims the text, does nothing if it is empty, and checks
 * it with FragRegister2.isValid before sending it with updateNick. On success the name is saved to
 * PrefUtil; if the fragment is still attached, the activity returns RESULT_OK and finishes.
 * Failures show a toast, with a separate message when the name is already taken.
 */
package com.velnebex.gugu.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velnebex.gugu.R;
import com.velnebex.gugu.aa.FragRegister2;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.DialogUtil;
import com.velnebex.gugu.app.PeopleApplication;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.base.CommonFragActivity;
import com.velnebex.gugu.view.AProgressDialog;
import com.dratera.lib.ZHServiceCode;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.task.ZHException;
import com.dratera.lib.util.StringUtil;

public class FragSetNick extends FragBase {


	@InjectView(R.id.et_set_content)
	EditText etContent;

	@InjectView(R.id.tv_set_submit)
	TextView tvSubmit;

	public static void invoke(Activity from) {
		CommonFragActivity.CommonFragParams params = new CommonFragActivity.CommonFragParams();
		params.enableBack = true;
		params.title = "修改昵称";
		params.clsFrag = FragSetNick.class;
		CommonFragActivity.invoke(from, params, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.setting_set, null);
		root.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		));
		ButterKnife.inject(this, root);
		// Pre-filled from preferences, so submitting without edits sends the same name again.
		etContent.setText(PrefUtil.Instance().getUserNickName());
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@Override
	protected String getPageName() {
		return "register";
	}

	@OnClick(R.id.tv_set_submit)
	public void onSubmitClicked() {
		if (dialog == null)
			createDialog();
		// Final so the success callback can save exactly the value that was sent.
		final String nickName = etContent.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(nickName))
			return;
		else {
			// A name that isValid rejects only shows a toast, and nothing is sent to the server.
			if (!FragRegister2.isValid(nickName)) {
				Toast.makeText(getActivity(), "昵称包含敏感词，请修改一下哦", Toast.LENGTH_SHORT).show();
			} else {
				ZHApis.getAAApi().updateNick(nickName, new TaskCallback<Object, Failture, Object>() {
					@Override
					public void onSuccess(Object content) {
						// Stored before isAdded is checked, so the local nickname follows the
						// server even after the fragment detaches.
						PrefUtil.Instance().setUserNickName(nickName);
						if (isAdded()) {
							Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						}
					}

					@Override
					public void onFailure(Failture info) {
						// Only a ZHException whose status_code equals USER_INSERT_FAIL_EXIST gets
						// the name-taken message; a null info or any other failure gets the
						// generic one. The application context is used because getActivity returns
						// null once the fragment is detached.
						if (info != null && info.getException() instanceof ZHException && ZHServiceCode.USER_INSERT_FAIL_EXIST == ((ZHException) info.getException()).status_code) {
							Toast.makeText(PeopleApplication.APP_CONTEXT, "用户名已存在", Toast.LENGTH_LONG).show();
						} else
							Toast.makeText(PeopleApplication.APP_CONTEXT, "修改失败", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	AProgressDialog dialog;

	/**
	 * Built on the first submit. Cancelling the dialog dismisses it and cancels the API tasks tied
	 * to this activity.
	 */
	private void createDialog() {
		dialog = DialogUtil.createProgressDialog(getActivity());
		dialog.setText("登录中请稍候...");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog1) {
				dialog1.dismiss();
				ZHApis.getAAApi().cancelTask(getActivity());
			}
		});
	}


}
