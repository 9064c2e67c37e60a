package com.velnebex.gugu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.velnebex.gugu.R;

/**
 * A modal spinner with one line of text (layout progress_dialog).
 */
public class AProgressDialog extends Dialog {

	private final TextView tvText;

	public AProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.progress_dialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		tvText = (TextView) findViewById(R.id.tv_progress_dlg);
	}

	public void setText(String text) {
		tvText.setText(text);
	}
}
