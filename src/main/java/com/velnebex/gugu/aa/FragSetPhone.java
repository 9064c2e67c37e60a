/*
 * Phone-change screen: the user types a new number, requests an SMS code, enters it and submits
 * through setPhone. The code button uses the same countdown scheme as the reset screen: runCount
 * ticks once a second on the inherited handler, reading the count field. The SMS failure callback
 * and the submit both zero that field to end the countdown early. On success the new number is
 * stored in PrefUtil, and the host activity is given RESULT_OK and finished.
 */
package com.velnebex.gugu.aa;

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
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.DialogUtil;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.base.CommonFragActivity;
import com.velnebex.gugu.view.AProgressDialog;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.util.MLog;
import com.dratera.lib.util.StringUtil;

public class FragSetPhone extends FragBase {

    @InjectView(R.id.et_reg_phone)
    EditText etPhone;
    @InjectView(R.id.tv_reg_login)
    TextView tvLogin;
    @InjectView(R.id.et_reg_code)
    EditText etCode;
    @InjectView(R.id.tv_reg_checkcode)
    TextView tvCode;

    AProgressDialog dialog;

    /**
     * Takes an Activity and passes an extra argument of 0. The success path in onNextClick sets
     * RESULT_OK on the host activity before finishing it.
     */
    public static void invoke(Activity activity) {
        CommonFragActivity.CommonFragParams param = new CommonFragActivity.CommonFragParams();
        param.title = "修改手机号";
        param.enableBack = true;
        param.clsFrag = FragSetPhone.class;
        CommonFragActivity.invoke(activity, param, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.set_phone, null);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(param);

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
        return "register";
    }

    @OnClick(R.id.tv_reg_checkcode)
    public void onCodeClicked() {
        // Empty input returns with no feedback; otherwise the button is disabled and the count
        // starts at 59, shown immediately by the first post.
        final String phone = etPhone.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(phone)) {
            return;
        }

        tvCode.setEnabled(false);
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
                // A failed send zeroes the count, so the next tick restores the button for another
                // try.
                count = 0;
            }
        });
    }

    @OnClick(R.id.tv_reg_login)
    public void onNextClick() {
        final String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(phone)) {
            return;
        }
        
        if (StringUtil.isNullOrEmpty(code)) {
            return;
        }

        // Ends any running countdown at its next tick before the change request is sent.
        count = 0;
        if (dialog == null) {
            createDialog();
        }

        dialog.show();
        ZHApis.getAAApi().setPhone(phone, code, new TaskCallback<Object, Failture, Object>() {

            @Override
            public void onSuccess(Object content) {

                // The phone is saved before the isAdded check, so the preference updates even if
                // the fragment has already left its activity.
                PrefUtil.Instance().setPhone(phone);

                if (isAdded()) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }

            }

            @Override
            public void onFailure(Failture failture) {

                if (isAdded()) {
                    // Any failure is reported as a wrong code; the failure details are not
                    // inspected.
                    Toast.makeText(getActivity(), "您输入的验证码有误", Toast.LENGTH_LONG).show();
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
        dialog.setText("正在更改...");
        // The back key can cancel the dialog but a touch outside cannot; cancelling asks the API
        // to cancel tasks tied to the activity.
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
            // Once the count reaches 0 the button is re-enabled and the loop stops. Otherwise the
            // tick shows the value, decrements it and reschedules itself 1000 ms later.
            if (count <= 0) {
                tvCode.setEnabled(true);
                tvCode.setText("发送验证码");
            } else {
                tvCode.setText(String.format("重新发送(%d)", count--));
                handler.postDelayed(runCount, 1000);
            }

        }
    };
}
