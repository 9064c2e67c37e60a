package com.velnebex.gugu.app;

import android.content.Context;

import com.velnebex.gugu.view.AProgressDialog;

public class DialogUtil {

	public static AProgressDialog createProgressDialog(Context context) {
		AProgressDialog dlg = new AProgressDialog(context);
		return dlg;
	}

	public static AProgressDialog createForProDlg(Context context) {
		AProgressDialog ProDlg = createProgressDialog(context);
		ProDlg.setCancelable(true);
		ProDlg.setCanceledOnTouchOutside(false);
		return ProDlg;
	}
}
