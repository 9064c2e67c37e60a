/*
 * Password-reset screen: the user enters a phone number, requests an SMS code, then submits the
 * code and a new password. onCodeClicked disables the code button and starts a countdown that
 * runCount drives once a second on the inherited handler, while sending the SMS. The count field
 * is the only link between the countdown and the network callbacks; setting it to 0 re-enables the
 * button on the next tick. Submitting shows a lazily created progress dialog and calls reset. On
 * success it opens the login screen and finishes the host activity.
 */
package com.velnebex.gugu.aa;

import android.content.Context;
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
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.DialogUtil;
import com.velnebex.gugu.app.PeopleApplication;
import com.velnebex.gugu.base.CommonFragActivity;
import com.velnebex.gugu.view.AProgressDialog;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.util.MLog;
import com.dratera.lib.util.StringUtil;

public class FragReset extends FragBase {

    @InjectView(R.id.tv_reset_submit)
    TextView tvSubmit;
    @InjectView(R.id.et_reset_phone)
    EditText etPhone;
    @InjectView(R.id.tv_reset_checkcode)
    TextView tvCode;
    @InjectView(R.id.et_reset_code)
    EditText etCode;
    @InjectView(R.id.et_reset_psw)
    EditText etPsw;
    AProgressDialog dialog;

    /**
     * Opens this fragment inside CommonFragActivity with a title and a back button; the class is
     * passed, not an instance.
     */
    public static void invoke(Context context) {
        CommonFragActivity.CommonFragParams param = new CommonFragActivity.CommonFragParams();
        param.title = "重置密码";
        param.enableBack = true;
        param.clsFrag = FragReset.class;
        CommonFragActivity.invoke(context, param);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.reset_psw, null);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(param);

        // Binding happens after inflation and onDestroyView nulls the fields again, so click
        // handlers and runCount rely on the view still being alive.
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    protected String getPageName() {
        return "reset_psw";
    }

    @OnClick(R.id.tv_reset_checkcode)
    public void onCodeClicked() {
        // An empty phone returns silently, with no countdown and no request.
        String phone = etPhone.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(phone)) {
            return;
        }

        tvCode.setEnabled(false);
        // Posting at once shows 59 immediately; each tick shows the value and then lowers it, so
        // the label runs from 59 down to 1 and the button re-enables about 59 seconds later.
        count = 59;
        handler.post(runCount);

        ZHApis.getAAApi().sendSms(phone, new TaskCallback<Object, Failture, Object>() {

            @Override
            public void onSuccess(Object content) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), "短信已发送", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Failture failture) {
                // This does not stop the countdown at once; the next scheduled tick sees 0 and
                // re-enables the button within a second.
                count = 0;
            }
        });
    }

    @OnClick(R.id.tv_reset_submit)
    public void onSubmitClick() {

        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String psw = etPsw.getText().toString().trim();

        if (StringUtil.isNullOrEmpty(phone)) {
            return;
        }

        if (StringUtil.isNullOrEmpty(code)) {
            return;
        }

        if (StringUtil.isNullOrEmpty(psw)) {
            return;
        }

        // Zeroing the count ends any running countdown at its next tick, so the code button
        // returns while the reset request runs.
        count = 0;

        // The dialog is built once and reused on later submits.
        if (dialog == null) {
            createDialog();
        }

        dialog.show();

        ZHApis.getAAApi().reset(phone, psw, code, new TaskCallback<Object, Failture, Object>() {

            @Override
            public void onSuccess(Object content) {

                // The application context lets the success toast show even when the fragment is no
                // longer attached.
                Toast.makeText(PeopleApplication.APP_CONTEXT, "重置成功", Toast.LENGTH_LONG).show();

                if (isAdded()) {
                    LoginActivity.invoke(getActivity());
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Failture failture) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), "重置失败", Toast.LENGTH_LONG).show();
                }
                MLog.d("reg", "check code failed");
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }

    private void createDialog() {
        dialog = DialogUtil.createProgressDialog(getActivity());
        dialog.setText("正在重置...");
        // The back key can cancel the dialog but a touch outside cannot; cancelling also asks the
        // API to cancel tasks for this activity.
        dialog.setCancelable(true);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                ZHApis.getAAApi().cancelTask(getActivity());
            }
        });
    }

    private int count = 59;
    // Counts the resend button down once a second until it can be used again
    Runnable runCount = new Runnable() {

        @Override
        public void run() {
            // When detached, the tick returns without rescheduling, which ends the countdown loop.
            if (isAdded() == false) {
                return;
            }

            if (count <= 0) {
                tvCode.setEnabled(true);
                tvCode.setText("发送验证码");
            } else {
                // The post-decrement displays the current value, then lowers it for the next tick.
                tvCode.setText(String.format("重新发送(%d)", count--));
                handler.postDelayed(runCount, 1000);
            }

        }
    };
}
