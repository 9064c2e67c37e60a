package com.velnebex.gugu.aa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.velnebex.gugu.R;
import com.velnebex.gugu.base.FragBaseActivity;

/**
 * Two-step registration. Both fragments share one container, and only one is visible at a time.
 */
public class ActRegister extends FragBaseActivity {

    FragRegister frag1;

    FragRegister2 frag2;

    public static void invoke(Context context) {
        Intent intent = new Intent(context, ActRegister.class);
        context.startActivity(intent);
    }

    @Override
    public void continueCreate(Bundle savedInstanceState) {
        super.continueCreate(savedInstanceState);

        enableBackButton();

        setTitle("注册");

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Both steps are added up front with the second hidden. The second step's entered fields
        // then survive switching. Re-created with saved state, the restored steps are taken
        // instead; their hidden state is not restored, so the second is hidden again.
        if (savedInstanceState == null) {
            frag1 = new FragRegister();
            frag2 = new FragRegister2();
            ft.add(R.id.frag_container, frag1, "step1");
            ft.add(R.id.frag_container, frag2, "step2");
        } else {
            frag1 = (FragRegister) getSupportFragmentManager().findFragmentByTag("step1");
            frag2 = (FragRegister2) getSupportFragmentManager().findFragmentByTag("step2");
        }
        ft.hide(frag2);

        ft.commit();
    }

    /**
     * Fields are set before showing, because FragRegister2 reads phone and code when the user
     * submits.
     */
    void showNext(String phone, String code) {
        frag2.phone = phone;
        frag2.code = code;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.hide(frag1);
        ft.show(frag2);

        // The check's answer may come while the activity is stopped, when a plain commit throws.
        ft.commitAllowingStateLoss();
    }
}
