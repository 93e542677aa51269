/*
 * Runs the forgotten-password flow on a single screen with three panels whose visibility serves as
 * the state. The first panel takes an email, the second confirms success and the third reports
 * failure. onClick routes each click according to which panel is visible. A valid email starts a
 * ForgotPasswordTask under a loading dialog, and onForgotPasswordResult then switches to the
 * second or third panel, or shows a maintenance alert.
 */
package com.dallanex.android.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.dallanex.android.R;
import com.dallanex.android.model.ws_params.ForgotPasswordParams;
import com.dallanex.android.model.ws_result.ForgotPasswordResult;
import com.dallanex.android.tasks.ForgotPasswordTask;
import com.dallanex.android.util.CustomProgressDialog;
import com.dallanex.android.util.FirebaseAnalyticsHelper;
import com.dallanex.android.util.Utils;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener,
		ForgotPasswordTask.ForgotPasswordCallback {

	private FrameLayout mBackButtonBox;
	private ImageView mBackButton;
	private ImageButton mChangePasswordButton;
	private ImageButton mRetryPasswordButton;
	private ImageButton mAccederButton;
	private CustomProgressDialog mLoadingDialog;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as window features must be.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgot_password);
		initializeView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		FirebaseAnalyticsHelper.logScreen(this,
				getString(R.string.GA_forgotPassActivity));
	}

	private void initializeView() {
		// title header
		mBackButtonBox = (FrameLayout) findViewById(R.id.topBackHeader);
		mBackButtonBox.setOnClickListener(this);
		mBackButton = (ImageView) findViewById(R.id.backButton);
		mChangePasswordButton = (ImageButton) findViewById(R.id.changeButton);
		mChangePasswordButton.setOnClickListener(this);
		mRetryPasswordButton = (ImageButton) findViewById(R.id.retryButton);
		mRetryPasswordButton.setOnClickListener(this);
		mAccederButton = (ImageButton) findViewById(R.id.accederButton);
		mAccederButton.setOnClickListener(this);

		// Darkens the back icon while it is pressed and clears the filter on release. Returning
		// false lets the click still reach onClick. Other actions leave the filter as it is.
		mBackButtonBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					mBackButton.setColorFilter(getResources().getColor(
							R.color.gray_dark), PorterDuff.Mode.MULTIPLY);
				}
					break;
				case MotionEvent.ACTION_UP: {
					mBackButton.setColorFilter(null);

				}
					break;
				}
				return false;
			}
		});

	}

	@Override
	public void onClick(View view) {
		// The panels are checked in this order, and a click acts only for the button that belongs
		// to the visible panel; any other click is ignored.
		if (findViewById(R.id.forgotScreenFirst).getVisibility() == View.VISIBLE) {
			if (view == mBackButtonBox) {
				Utils.hideKeyboard(this);
				finish();
			} else if (view == mChangePasswordButton) {
				Utils.hideKeyboard(this);
				final ForgotPasswordParams params = checkInputFields();
				// Null means the email was empty and a toast has already been shown, so nothing is
				// sent.
				if (params != null) {
					// CONECTAMOS CON LA API FORGOT PASSWORD

					final ForgotPasswordTask forgotPasswordTask = new ForgotPasswordTask(
							"https://api.example/appmovil/", this);
					forgotPasswordTask
							.executeOnExecutor(
									ForgotPasswordTask.THREAD_POOL_EXECUTOR,
									params);
					// The dialog is created after the task starts. onForgotPasswordResult reads
					// mLoadingDialog, so it relies on the result arriving after this handler has
					// returned.
					mLoadingDialog = CustomProgressDialog.show(this, "", "");
				}
			}
		} else if (findViewById(R.id.forgotScreenSecond).getVisibility() == View.VISIBLE) {
			if (view == mAccederButton) {
				finish();
			}
		} else if (findViewById(R.id.forgotScreenThird).getVisibility() == View.VISIBLE) {
			// Retry only switches back to the email panel; the email field is not cleared here.
			if (view == mRetryPasswordButton) {
				findViewById(R.id.forgotScreenThird).setVisibility(View.GONE);
				findViewById(R.id.forgotScreenFirst).setVisibility(
						View.VISIBLE);

			}
		}

	}

	private ForgotPasswordParams checkInputFields() {
		final EditText emailView = (EditText) findViewById(R.id.email);
		// /EMAIL
		if (emailView.getText().length() == 0) {
			Toast.makeText(this, R.string.login_error_email,
					Toast.LENGTH_SHORT).show();
			return null;
		}

		final String email = emailView.getText().toString();
		return new ForgotPasswordParams(this, email);
	}

	@Override
	public void onForgotPasswordResult(ForgotPasswordResult forgotResult) {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		// A null result only closes the dialog and leaves the email panel showing.
		if (forgotResult != null) {
			// A maintenance flag of 1 takes precedence over the response code, and the email panel
			// stays visible.
			if (forgotResult.isInMaintenance() == 1) {
				// mensaje ALERTA
				showMaintenaceDialog();

			} else {
				// Code 0 means success and shows the second panel. Every other code shows the
				// third panel, whose retry button leads back to the first.
				if (forgotResult.getCodigoRespuesta() == 0) {
					findViewById(R.id.forgotScreenSecond)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.forgotScreenFirst)
							.setVisibility(View.GONE);
				} else {
					findViewById(R.id.forgotScreenThird)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.forgotScreenFirst)
							.setVisibility(View.GONE);
					forgotResult.getTextoRespuesta();
				}
			}
		}

	}

	private void showMaintenaceDialog() {
		// Skips the alert once the activity is finishing, because showing a dialog on a finishing
		// activity can fail.
		if (!isFinishing()) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.maintenance_message));

			final AlertDialog dialog = builder.create();
			// The single neutral button only dismisses the alert, leaving the user on the email
			// panel.
			dialog.setButton(AlertDialog.BUTTON_NEUTRAL,
					getString(R.string.common_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			dialog.show();
		}

	}
}
