/*
 * Shows a modal spinner dialog built in code. show() either sets a title or drops the title bar,
 * places a ProgressBar and an optional message side by side, and displays the dialog.
 */
package com.dallanex.android.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner without a frame, with the message beside it when there is one.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog show(Context context, CharSequence title, CharSequence message) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		// A null or empty title removes the title bar; that request must come before
		// setContentView.
		if (!TextUtils.isEmpty(title))
			dialog.setTitle(title);
		else
			dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(context));
		if (!TextUtils.isEmpty(message)) {
			TextView text = new TextView(context);
			text.setText(message);
			layout.addView(text);
		}
		dialog.setContentView(layout);
		// Back cannot close it, so the caller has to dismiss it.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
}
