package com.velnebex.gugu.aa;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velnebex.gugu.R;
import com.velnebex.gugu.api.ZHApis;
import com.velnebex.gugu.app.PeopleApplication;
import com.velnebex.gugu.app.PrefUtil;
import com.velnebex.gugu.company.FragCompanyList;
import com.dratera.lib.ZHServiceCode;
import com.dratera.lib.async.http.Failture;
import com.dratera.lib.frag.FragBase;
import com.dratera.lib.task.TaskCallback;
import com.dratera.lib.task.ZHException;
import com.dratera.lib.util.StringUtil;
import com.dratera.lib.view.IcsListPopupWindow;

import java.util.List;

/**
 * Second registration step: name, password twice and industry. phone and code must be set by
 * ActRegister before submit.
 */
public class FragRegister2 extends FragBase {

    @InjectView(R.id.et_reg_psw2)
    EditText etPsw2;

    @InjectView(R.id.tv_reg_login)
    TextView tvReg;

    @InjectView(R.id.et_reg_psw1)
    EditText etPsw1;

    @InjectView(R.id.et_reg_industry)
    TextView et_reg_industry;

    @InjectView(R.id.et_reg_name)
    EditText etName;

    String phone;

    String code;
    private PopupWindow sortPopup;
    private TextView categorySelected;
    private int touchTrack;
    /**
     * Default industry that is sent if the user never opens the picker. The id and the label must
     * stay in step.
     */
    private int categoryType = 11;
    private String categoryStr = "互联网IT";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register2, null);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(param);

        ButterKnife.inject(this, view);

        initView();

        return view;
    }

    private void initView() {
        IcsListPopupWindow sortPopupWindow = new IcsListPopupWindow(View.inflate(getActivity(),
                R.layout.sort_popup_content, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        sortPopup = sortPopupWindow.getPopup();
        initPopupWindow(sortPopup, et_reg_industry);
    }


    /**
     * A tap inside the popup content dismisses it. Returning false still lets the item views
     * receive the touch.
     */
    private void initPopupWindow(final android.widget.PopupWindow popupWindow, final View previousSelectedTopView) {
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (detectClickEvent(event)) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (previousSelectedTopView != null) {
                    previousSelectedTopView.setSelected(false);
                }
            }
        });
    }


    /**
     * Returns true only for an UP that directly follows a DOWN. A further UP without a new DOWN
     * drops touchTrack below 0 and returns false.
     */
    protected boolean detectClickEvent(MotionEvent event) {
        boolean ret = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchTrack = 1;
                break;
            case MotionEvent.ACTION_UP:
                touchTrack--;
                if (touchTrack == 0) {
                    ret = true;
                }
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    protected String getPageName() {
        return "register";
    }

    @OnClick(R.id.tv_reg_login)
    public void onLoginClicked() {
        final String name = etName.getText().toString().trim();
        final String psw1 = etPsw1.getText().toString().trim();
        final String psw2 = etPsw2.getText().toString().trim();

        // All three fields are required, so empty input does nothing silently. Passwords are
        // compared after trimming.
        if (!StringUtil.isNullOrEmpty(name) && !StringUtil.isNullOrEmpty(psw1)
                && !StringUtil.isNullOrEmpty(psw2)) {
            // The name check runs before the password comparison, so it is reported first.
            if(!isValid(name)) {
                Toast.makeText(getActivity(), "昵称包含敏感词，请修改一下哦", Toast.LENGTH_SHORT).show();
                return;
            } else if (!psw1.equals(psw2)) {
                Toast.makeText(getActivity(), "密码不一致", Toast.LENGTH_LONG).show();
                return;
            }

            ZHApis.getAAApi().register(phone, name, psw1, code,
                categoryType, categoryStr, new TaskCallback<Object, Failture, Object>() {

                    @Override
                    public void onSuccess(Object content) {
                        // Logs in with the just-registered phone and password unless a session
                        // already exists.
                        if (isAdded() && !PrefUtil.Instance().hadLogin()) {
                            new LoginUtil(getActivity()).login(phone, psw1, getActivity());
                        }
                    }

                    @Override
                    public void onFailure(Failture failture) {
                        // 10006: the phone number is already registered
                        if (failture != null && failture.getException() instanceof ZHException
                                && ZHServiceCode.USER_INSERT_FAIL_EXIST == ((ZHException)failture.getException()).status_code) {
                            // The application context is used because this callback may run after
                            // the fragment is detached.
                            Toast.makeText(PeopleApplication.APP_CONTEXT, "用户已存在", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(PeopleApplication.APP_CONTEXT, "注册失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        }
    }

    /**
     * str must be non-null. Returns false if it contains any of the listed strings.
     */
    public static boolean isValid(String str) {
        boolean ret = true;
        if (str.contains("习近平") || str.contains("李克强") || str.contains("张德江") || str.contains("俞正声")
                || str.contains("刘云山") || str.contains("王岐山") || str.contains("张高丽")) {
            ret = false;
        }
        return ret;
    }

    /** 点击选择行业事件 **/
    @OnClick(R.id.et_reg_industry)
    public void onSelectIndustryClicked() {
        ViewGroup ll = (ViewGroup) sortPopup.getContentView()
                .findViewById(R.id.sort_popup_layout);
        if (sortPopup.isShowing()) {
            sortPopup.dismiss();
        } else {
            // The list is built only on first open and reused after that.
            if (ll.getChildCount() == 0) {
                List<Pair<String, String>> list = PrefUtil.Instance().getSubCategories();
                for (int i = 0; i < list.size(); i++) {
                    Pair<String, String> pair = list.get(i);
                    View item = FragCompanyList.createTextView(getActivity(), pair.second,
                            StringUtil.toInt(pair.first, 0), categoryFilterListener);

                    // With nothing chosen yet, the first item is marked selected. Otherwise, the
                    // item whose tag equals the last clicked item's tag is marked.
                    if ((i == 0 && categorySelected == null)
                            || categorySelected != null
                            && item.getTag().equals(
                            categorySelected.getTag())) {
                        item.setSelected(true);
                        categorySelected = (TextView) item;
                    }
                    ll.addView(item);

                    // Dividers go only between items, never after the last one.
                    if(i != list.size() - 1) {
                        ll.addView(FragCompanyList.createDivider(getActivity()));
                    }
                }
            }
            sortPopup.showAsDropDown(et_reg_industry, 0, 1);
        }
    }

    private View.OnClickListener categoryFilterListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Only the picked item stays highlighted, also when it is picked again.
            if (categorySelected != null) {
                categorySelected.setSelected(false);
            }
            categorySelected = (TextView) v;
            v.setSelected(true);

            // Each item carries its label under R.id.arg1 and its Integer category id as the
            // default tag.
            String txt = (String)v.getTag(R.id.arg1);
            et_reg_industry.setText(txt);

            categoryType = (Integer)v.getTag();
            categoryStr = txt;

            sortPopup.dismiss();
        }
    };
}
