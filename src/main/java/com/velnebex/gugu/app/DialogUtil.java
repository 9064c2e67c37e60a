/*
 * Factory for the app's progress dialog.
 */
package com.velnebex.gugu.app;

import android.content.Context;

import com.velnebex.gugu.view.AProgressDialog;

public class DialogUtil {

	public static AProgressDialog createProgressDialog(Context context) {
		return new AProgressDialog(context);
	}

	/**
	 * The back button dismisses this dialog, but a touch outside it does not.
	 */
	public static AProgressDialog createForProDlg(Context context) {
		AProgressDialog ProDlg = createProgressDialog(context);
		ProDlg.setCancelable(true);
		ProDlg.setCanceledOnTouchOutside(false);
		return ProDlg;
	}
}
