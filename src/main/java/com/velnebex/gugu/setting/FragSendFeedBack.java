/*
 * Collects free-text feedback and sends it to the server. invoke opens the fragment in
 * CommonFragActivity, and onCreateView binds the views through ButterKnife and makes the input
 * five lines tall and top-aligned. Tapping submit trims the text, does nothing if it is empty, and
 * otherwise calls sendFeedBack. On success it shows a toast and finishes the host activity.
 * onDestroyView resets the bindings so the fragment releases the destroyed views.
 */
package com.velnebex.gugu.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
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
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.DialogUtil;
import com.velnebex.gugu.base.CommonFragActivity;
import com.velnebex.gugu.view.AProgressDialog;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.util.StringUtil;

public class FragSendFeedBack extends FragBase {


	@InjectView(R.id.et_set_content)
	EditText etContent;

	@InjectView(R.id.tv_set_submit)
	TextView tvSubmit;

	public static void invoke(Context from) {
		CommonFragActivity.CommonFragParams params = new CommonFragActivity.CommonFragParams();
		params.enableBack = true;
		params.title = "意见反馈";
		params.clsFrag = FragSendFeedBack.class;
		CommonFragActivity.invoke(from, params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so fill-parent layout params are set by hand before the root is
		// returned.
		View root = inflater.inflate(R.layout.setting_set, null);
		root.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		));
		// Must run before etContent is used below, since this call assigns the field.
		ButterKnife.inject(this, root);
		etContent.setLines(5);
		etContent.setGravity(Gravity.TOP);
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
		// The dialog is built only on the first tap and kept in the field for later taps.
		if (dialog == null)
			createDialog();
		// Trimmed, so input made only of spaces counts as empty and nothing is sent.
		String feedback = etContent.getText().toString().trim();
		if (StringUtil.isNullOrEmpty(feedback))
			return;
		else {
			ZHApis.getAAApi().sendFeedBack(feedback, new TaskCallback<Object, Failture, Object>() {
				@Override
				public void onSuccess(Object content) {
					// The callback can arrive after the fragment is detached; the toast shows and
					// the activity is finished only while it is still added.
					if (isAdded()) {
						Toast.makeText(getActivity(),"反馈成功",Toast.LENGTH_SHORT).show();
						getActivity().finish();
					}
				}

				@Override
				public void onFailure(Failture info) {

				}
			});
		}
	}

	/**
	 * Null until the first submit, when createDialog fills it.
	 */
	AProgressDialog dialog;

	private void createDialog() {
		dialog = DialogUtil.createProgressDialog(getActivity());
		dialog.setText("登录中请稍候...");
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		// Cancelling the dialog dismisses it and asks the API to cancel tasks tied to this
		// activity.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog1) {
				dialog1.dismiss();
				ZHApis.getAAApi().cancelTask(getActivity());
			}
		});
	}


}
