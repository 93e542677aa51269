/*
 * Signs a user in, either from a saved login restored at start or from the email and password
 * typed in, then opens HomeActivity on success. onCreate first clears the stored profile when
 * launched with the "logout" extra, then wires the views and, on Android 13 and later without
 * notification permission, asks for it. restoreLogin runs once that request returns, or right away
 * otherwise. A login click checks the fields, runs LoginTask behind a spinner, and onLoginResult
 * either saves the profile, registers the FCM token and leaves, or shows an error dialog and
 * re-enables the button.
 */
package com.dallanex.android.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dallanex.android.R;
import com.dallanex.android.fcm.FCMTokenThread;
import com.dallanex.android.fcm.FCMUtils;
import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.model.ws_params.LoginParams;
import com.dallanex.android.model.ws_result.LoginResult;
import com.dallanex.android.tasks.LoginTask;
import com.dallanex.android.util.CustomProgressDialog;
import com.dallanex.android.util.FirebaseAnalyticsHelper;
import com.dallanex.android.util.Preferences;

public class LoginActivity extends Activity implements View.OnClickListener, LoginTask.LoginCallback {

	private static final String TAG = "LoginActivity";
	private ImageButton mLoginButton;

	private ImageButton mForgotPasswordButton;
	private ImageButton mCondicionesDeUsoButton;
	private ImageButton mAvisoLegalButton;
	EditText emailText;
	EditText passwordText;
	/**
	 * Set by checkInputFields when a login starts and read back by saveLogin after a successful
	 * result.
	 */
	private String mEmail;
	private String mPassword;

	Preferences mMyPreference;

	private CustomProgressDialog mLoadingDialog;

	/**
	 * Request code matched in onRequestPermissionsResult so that only this permission request
	 * resumes the login flow.
	 */
	private static final int REQUEST_CODE_PERMISSION_NOTIFICATIONS = 812;

	/*
	 * Events Override
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		// Logout runs before the views are wired, so a restored login further on finds the profile
		// already reset.
		if (getIntent().getBooleanExtra("logout", false)) {
			logout();
		}

		initializeView();
		// Must run after initializeView because restoreLogin fills emailText and passwordText and
		// clicks mLoginButton.
		checkNotificationsPermissions();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FirebaseAnalyticsHelper.logScreen(this, getString(R.string.GA_loginActivity));
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * Screen initializations
	 */
	private void initializeView() {

		mLoginButton = findViewById(R.id.loginButton);
		mLoginButton.setOnClickListener(this);
		mForgotPasswordButton = findViewById(R.id.forgotPasswordButton);
		mForgotPasswordButton.setOnClickListener(this);
		mCondicionesDeUsoButton = findViewById(R.id.condicionesDeUso);
		mCondicionesDeUsoButton.setOnClickListener(this);
		mAvisoLegalButton = findViewById(R.id.avisoLegal);
		mAvisoLegalButton.setOnClickListener(this);

		emailText = findViewById(R.id.email);
		passwordText = findViewById(R.id.password);
		mMyPreference = new Preferences(this);
		Window mRootWindow = getWindow();
		final View mRootView = mRootWindow.getDecorView().findViewById(android.R.id.content);
		mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			public void onGlobalLayout() {
				Rect r = new Rect();
				mRootWindow.getDecorView().getWindowVisibleDisplayFrame(r);
				// Estimated keyboard height: full root height minus content height plus half the
				// visible frame's top offset.
				int mCurrentKeyboardHeight = (int) (mRootView.getRootView().getHeight() - mRootView.getHeight() + r.top/2f);
				// The stored height only grows. It is replaced when the current estimate is at
				// least as large or nothing is stored yet (0). With 600 stored, a reading of 400
				// keeps 600 and a reading of 700 stores 700.
				if (mMyPreference.getKeyboardHeight() <= mCurrentKeyboardHeight || mMyPreference.getKeyboardHeight() == 0) {
					mMyPreference.setKeyboardHeight(mCurrentKeyboardHeight);
				}
			}
		});
	}

	private void checkNotificationsPermissions() {
		// TIRAMISU is API 33, the first level where POST_NOTIFICATIONS must be requested at
		// runtime; older devices skip straight to restoreLogin.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !hasNotificationsPermissions()) {
			ActivityCompat.requestPermissions(
					this,
					new String[]{Manifest.permission.POST_NOTIFICATIONS},
					REQUEST_CODE_PERMISSION_NOTIFICATIONS
			);
		} else {
			restoreLogin();
		}
	}

	private boolean hasNotificationsPermissions() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
	}

	private void restoreLogin() {
		// restore a saved login and sign in automatically
		if (UserProfileManager.isLoginSaved(this)) {
			LoginParams loginParams = UserProfileManager.restoreLogin(this);

			emailText.setText(loginParams.getEmail());
			passwordText.setText(loginParams.getPassword());

			// Disabling first keeps the user from starting a second login while the automatic one
			// runs. The programmatic click goes through onClick, checkInputFields and LoginTask
			// like a manual tap.
			mLoginButton.setEnabled(false);
			mLoginButton.performClick();
		}else {
			// No saved login: only the Play Services check runs, and the user signs in by hand.
			FCMUtils.checkPlayServices(this);
		}
	}

	/*
	 * Events listeners
	 */

	public void onClick(View view) {
		if (view == mLoginButton) {
			LoginParams loginInfo = checkInputFields();
			if (loginInfo != null) {
				// Runs on the thread-pool executor so the login does not queue behind other
				// AsyncTasks. The spinner is stored in mLoadingDialog for onLoginResult to
				// dismiss.
				new LoginTask("https://www.nursery-app.example/appmovil/", this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loginInfo);
				mLoadingDialog = CustomProgressDialog.show(this, "", "");
			}
		} else if (view == mForgotPasswordButton) {
			startActivity(new Intent(this, ForgotPasswordActivity.class));
		} else if (view == mCondicionesDeUsoButton) {
			Intent intentWebView = new Intent(this, WebViewActivity.class);
			intentWebView.putExtra("url", "https://www.nursery-app.example/condiciones-generales-uso-app.html");
			startActivity(intentWebView);
		} else if (view ==mAvisoLegalButton) {
			Intent intentWebView = new Intent(this, WebViewActivity.class);
			intentWebView.putExtra("url", "https://www.nursery-app.example/aviso-legal-politica-privacidad-proteccion-datos-app.html");
			startActivity(intentWebView);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissing here keeps the dialog from outliving the window. Nulling it makes a later
		// onLoginResult skip the dismiss.
		if((mLoadingDialog != null) && mLoadingDialog.isShowing())
			mLoadingDialog.dismiss();
		mLoadingDialog = null;
	}

	/*
	 * UI Operation
	 */

	private void logout() {
		// Unregisters this device's FCM token for the stored centre and parent, passing false
		// where a successful login passes true. The token request is asynchronous, but the profile
		// was read before resetUserProfile clears it, so the callback still has the ids.
		if (FCMUtils.isGooglePlayServicesAvailable(getApplicationContext())) {
			UserProfile profile = UserProfileManager.restoreUserProfile(this);
			if (profile.getId_centro() != null && profile.getId_padre() != null) {
				FCMUtils.getFCMToken(token -> {
					if (token != null) {
						FCMTokenThread fcmTokenThread = new FCMTokenThread(
								getApplicationContext(),
								profile.getId_centro(),
								profile.getId_padre(), token, false);
						fcmTokenThread.start();
					}
				});
			}
		}
		UserProfileManager.resetUserProfile(this);
	}

	/**
	 * Function to process login result, dismiss spinner popup
	 *
	 * @param resultado Resultado del llamana al servicio de login
	 */
	public void onLoginResult(LoginResult resultado) {
		String textMessage;
		
		try {
			// A failure while dismissing is only logged, and finally clears the field in every
			// case.
			if ((mLoadingDialog != null) && mLoadingDialog.isShowing())
				mLoadingDialog.dismiss();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			mLoadingDialog = null;
		}

		// A null result is treated as a connection error. Any response code other than 0 is
		// treated as wrong credentials.
		if (resultado != null) {
			//Si retorna 0 -> login valido
			if (resultado.getCodigoRespuesta() == 0) {
				// The profile is saved before HomeActivity starts, so the next screen and later
				// automatic logins see the new data.
				saveLogin(resultado);

				if (FCMUtils.isGooglePlayServicesAvailable(getApplicationContext())) {
					if (resultado.getId_centro() != null && resultado.getId_padre() != null) {
						FCMUtils.getFCMToken(token -> {
							if (token != null) {
								FCMTokenThread fcmTokenThread = new FCMTokenThread(
										getApplicationContext(),
										resultado.getId_centro(),
										resultado.getId_padre(), token, true);
								fcmTokenThread.start();
							}
						});
					}
				}

				startHomeActivity();
				return;
				// Cualquier otro codigo -> login invalido
			} else {
				textMessage = getString(R.string.incorrect_credentials);
			}
		} else {
			textMessage = getString(R.string.login_io_error);
		}
		// Skips the dialog when the activity is already closing, since it could not be shown. The
		// button is re-enabled either way.
		if (!isFinishing()) {
			// Display message to user
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(textMessage);
			alert.setNeutralButton(R.string.common_ok, null);
			alert.setTitle(R.string.login_error_title);
			alert.create().show();
		}

		mLoginButton.setEnabled(true);
	}

	/**
	 * Function to validate input fields for Log In    
	 * @return Validate login or null
	 */
	private LoginParams checkInputFields() {
		// Email is checked before password, so at most one toast appears. A null return makes
		// onClick start no task.
		if (emailText.getText().length() == 0) {
			Toast.makeText(this, R.string.login_error_email, Toast.LENGTH_SHORT).show();
			return null;
		} else if (passwordText.getText().length() == 0) {
			Toast.makeText(this, R.string.login_error_password, Toast.LENGTH_SHORT).show();
			return null;
		}
		LoginParams parametros;
		mEmail = emailText.getText().toString();
		mPassword = passwordText.getText().toString();
		parametros = new LoginParams(this, mEmail, mPassword);
		return parametros;
	}

	/*
	 * Method operations: Void Operations
	 */

	/**
	 * Function to save user profile in Baby Control
	 *
	 * @param resultado Resultado con el perfil del usuario
	 */
	private void saveLogin(LoginResult resultado) {
		// Starts from the stored profile and overwrites only the fields below, so any other stored
		// fields keep their values.
		UserProfile profile = UserProfileManager.restoreUserProfile(this);

		profile.setEmail(mEmail);
		profile.setPassword(mPassword);
		profile.setHijos(resultado.getHijos());
		profile.setHistorico(resultado.getHistorico());
		profile.setHistoricoCentro(resultado.getHistoricoCentro());
		profile.setNombre(resultado.getNombre());
		profile.setId_centro(resultado.getId_centro());
		profile.setCarpeta(resultado.getCarpeta());
		profile.setNoticias(resultado.getNoticias());
		profile.setId_padre(resultado.getId_padre());
		profile.setConfiguracion(resultado.getConfiguracion());
		profile.setEnabledSchedule(resultado.getEnabledSchedule());

		UserProfileManager.saveUserProfile(this, profile, true);

	}

	public void startHomeActivity() {
		Intent startHomeActivity = new Intent(this, HomeActivity.class);
		// CLEAR_TOP together with finish() keeps the login screen off the back stack, so Back from
		// home does not return here.
		startHomeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(startHomeActivity);
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Whether notifications were granted or refused, the flow continues to restoreLogin.
		if (requestCode == REQUEST_CODE_PERMISSION_NOTIFICATIONS) {
			restoreLogin();
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
