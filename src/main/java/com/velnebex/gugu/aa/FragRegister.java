package com.velnebex.gugu.aa;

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
import com.velnebex.gugu.view.AProgressDialog;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.util.MLog;
import com.dratera.lib.util.StringUtil;

public class FragRegister extends FragBase {

    @InjectView(R.id.tv_reg_checkcode)
    TextView tvCode;

    @InjectView(R.id.tv_reg_login)
    TextView tvLogin;

    @InjectView(R.id.et_reg_phone)
    EditText etPhone;

    @InjectView(R.id.et_reg_code)
    EditText etCode;

    AProgressDialog dialog;

    /**
     * Seconds left before the code can be requested again. Any value of 0 or less stops the
     * countdown at the next tick.
     */
    private int count = 59;

    Runnable runCount = new Runnable() {

        @Override
        public void run() {
            if (count <= 0) {
                tvCode.setEnabled(true);
                tvCode.setText("发送验证码");
            } else {
                // Post-decrement shows 59 down to 1. The following tick sees 0 and re-enables the
                // button.
                tvCode.setText(String.format("重新发送(%d)", count--));
                handler.postDelayed(runCount, 1000);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so XML layout params are dropped and full-size
        // params are set by hand.
        View view = inflater.inflate(R.layout.register1, null);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(param);

        ButterKnife.inject(this, view);

        return view;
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

    @OnClick(R.id.tv_reg_checkcode)
    public void onCodeClicked() {
        final String phoneNum = etPhone.getText().toString().trim();

        // An empty phone number does nothing. The button stays enabled and no SMS is requested.
        if (!StringUtil.isNullOrEmpty(phoneNum)) {
            tvCode.setEnabled(false);
            count = 59;
            handler.post(runCount);
            ZHApis.getAAApi().sendSms(phoneNum, new TaskCallback<Object, Failture, Object>() {

                @Override
                public void onSuccess(Object content) {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "短信已发送", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Failture failture) {
                    // Ends the countdown so the user can retry without waiting out the timer.
                    count = 0;
                }

            });
        }
    }

    @OnClick(R.id.tv_reg_login)
    public void onNextClick() {
        final String phone = etPhone.getText().toString().trim();
        final String code = etCode.getText().toString().trim();

        if (!StringUtil.isNullOrEmpty(phone) && !StringUtil.isNullOrEmpty(code)) {
            // Stops the resend countdown once a code is submitted.
            count = 0;
            if (dialog == null) {
                createDialog();
            }
            dialog.show();
            ZHApis.getAAApi().checkCode(phone, code, new TaskCallback<Object, Failture, Object>() {

                @Override
                public void onSuccess(Object content) {
                    // The response can arrive after the fragment is detached. The cast assumes
                    // this fragment is hosted only in ActRegister.
                    if (isAdded()) {
                        ((ActRegister)getActivity()).showNext(phone, code);
                    }
                }

                @Override
                public void onFailure(Failture failture) {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "您输入的验证码有误", Toast.LENGTH_LONG).show();
                    }
                    MLog.d("reg", "check code failed");
                }

                @Override
                public void onFinish() {
                    // Runs on both success and failure, so the dialog always closes.
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * Created lazily on first use and reused afterwards. Cancelling also cancels the pending
     * request tied to this activity.
     */
    private void createDialog() {
        dialog = DialogUtil.createProgressDialog(getActivity());
        dialog.setText("登录中请稍候...");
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
}
