/*
 * Shows one news item from the string extras set by the news list and, when the item has an
 * attachment, downloads it on tap. onCreate first finds the views through initializeView, then
 * fills date, title and text, shows or hides the attachment icons and the link button, and picks
 * the icon and background by the important flag. A tap on the item layout goes from its touch
 * listener through performClick to onClick, which opens the progress dialog and starts
 * DownloadFileFromURL with mFilePath. The task reports back through onDownloadFileCallbackResult,
 * which closes that dialog.
 */
package com.dallanex.android.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallanex.android.R;
import com.dallanex.android.tasks.DownloadFileFromURL;
import com.dallanex.android.util.BCDateFormatter;
import com.dallanex.android.util.FirebaseAnalyticsHelper;

/**
 * class with interior noticias activity
 *
 */
public class NoticiasActivityInterior extends Activity implements View.OnClickListener, DownloadFileFromURL.DownloadFileCallback {

	/**
	 * Progress Dialog type for downloading files
	 */
	public static final int PROGRESS_BAR_TYPE = 0;

	private TextView mHeaderNoticiasInterior, mDateNoticiasInterior, mTitleNoticiaInterior, mTextoGeneralNoticia;
	private ProgressBar mLoadingProgressBar;
	private ImageView mBackButton, mIconNoticiasInterior, mIconClipsNoticiasInterior, mImportantNoticiaInterior, mIconDownloadNoticiasInterior;
	private FrameLayout mBackButtonBox;
	private Button mSaberMasButton;
	private RelativeLayout mNoticiaLayout;

	/**
	 * Attachment path from the "attachement" extra; it is set only when that extra is non-empty,
	 * so it stays null otherwise.
	 */
	private String mFilePath;
	/**
	 * Set by onCreateDialog and read by onDownloadFileCallbackResult.
	 */
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_noticias_interior);
		initializeView();
		// get details form the noticas item
		if (getIntent() != null) {
			final Intent intent = getIntent();
			this.mHeaderNoticiasInterior.setText(R.string.noticiasText);
			this.mDateNoticiasInterior.setText(BCDateFormatter.formatDate(getBaseContext().getString(R.string.app_date_format), intent.getStringExtra("date")));
			this.mTitleNoticiaInterior.setText(intent.getStringExtra("title"));
			this.mTextoGeneralNoticia.setText(intent.getStringExtra("text"));
			// set to clickable if an attacment is found
			if (intent.getStringExtra("attachement") == null || intent.getStringExtra("attachement").equals("")) {
				this.mIconDownloadNoticiasInterior.setVisibility(View.INVISIBLE);
				this.mIconClipsNoticiasInterior.setVisibility(View.INVISIBLE);
			} else {
				this.mNoticiaLayout.setOnClickListener(this);
				this.mFilePath = intent.getStringExtra("attachement");
				this.mIconDownloadNoticiasInterior.setVisibility(View.VISIBLE);
				this.mIconClipsNoticiasInterior.setVisibility(View.VISIBLE);

			}
			// set visible if a link is found
			if (intent.getStringExtra("link") == null || intent.getStringExtra("link").equals("")) {
				this.mSaberMasButton.setVisibility(View.GONE);
			} else {
				String url = intent.getStringExtra("link");
				if (!url.startsWith("http://") && !url.startsWith("https://"))
					url = "http://" + url;
				final Uri uri = Uri.parse(url);

				this.mSaberMasButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
			}
			// Set the default color if the news wasn't important
			if (intent.getStringExtra("important").equals("1")) {
				this.mImportantNoticiaInterior.setVisibility(View.VISIBLE);
				this.mIconNoticiasInterior.setImageResource(R.drawable.noticiasiconimportant);
			} else {
				this.mImportantNoticiaInterior.setVisibility(View.INVISIBLE);
				this.mIconNoticiasInterior.setImageResource(R.drawable.noticiasicon);
				this.mNoticiaLayout.setBackgroundResource(R.color.greyNoticias);
			}

			// everything done. set the loading invisible
			this.mLoadingProgressBar.setVisibility(View.INVISIBLE);
		} else {
			Toast.makeText(this, "Error: No details", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		FirebaseAnalyticsHelper.logScreen(this, getString(R.string.GA_noticiasActivityDetail));
	}
	/**
	 * Initialized the view with the Views from the layout and sets the
	 * listeners.
	 *
	 */
	private void initializeView() {

		this.mHeaderNoticiasInterior = (TextView) findViewById(R.id.header_text);
		this.mBackButtonBox = (FrameLayout) findViewById(R.id.topBackHeader);
		this.mBackButtonBox.setOnClickListener(this);
		this.mBackButton = (ImageView) findViewById(R.id.header_back);
		this.mSaberMasButton = (Button) findViewById(R.id.saberMasButton);
		this.mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);

		// The spinner stays visible during setup and is hidden at the end of onCreate once the
		// extras are applied.
		this.mLoadingProgressBar.setVisibility(View.VISIBLE);

		this.mTitleNoticiaInterior = (TextView) findViewById(R.id.titleNoticiaInterior);
		this.mDateNoticiasInterior = (TextView) findViewById(R.id.dateNoticiasInterior);
		this.mTextoGeneralNoticia = (TextView) findViewById(R.id.textoGeneralNoticia);
		this.mImportantNoticiaInterior = (ImageView) findViewById(R.id.importantNoticiaInterior);
		this.mIconNoticiasInterior = (ImageView) findViewById(R.id.iconNoticiasInterior);
		this.mIconClipsNoticiasInterior = (ImageView) findViewById(R.id.iconClipsNoticiasInterior);
		this.mIconDownloadNoticiasInterior = (ImageView) findViewById(R.id.downloadNoticiasListAdapter);
		this.mNoticiaLayout = (RelativeLayout) findViewById(R.id.noticiaLayout);

		this.mBackButtonBox.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mBackButton.setColorFilter(getResources().getColor(R.color.gray_dark), PorterDuff.Mode.SRC_ATOP);
					break;
				case MotionEvent.ACTION_UP:
					mBackButton.setColorFilter(null);
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener set above
				// still fires and finishes the activity.
				return false;
			}
		});
		this.mNoticiaLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mIconDownloadNoticiasInterior.setColorFilter(getResources().getColor(R.color.gray_dark), PorterDuff.Mode.SRC_ATOP);
					break;
				case MotionEvent.ACTION_UP:
					mNoticiaLayout.performClick();
					mIconDownloadNoticiasInterior.setColorFilter(null);
					break;
				default:
					break;
				}
				// Returning true consumes every event, so the view's own click detection never
				// runs; the click is raised by hand with performClick on ACTION_UP, which reaches
				// onClick only if a listener was set in onCreate.
				return true;
			}
		});

	}

	@Override
	public void onClick(final View v) {
		if (v == this.mBackButtonBox) {
			finish();
		} else if (v == this.mNoticiaLayout) {
			// Through the managed dialog API, showDialog builds the dialog via onCreateDialog the
			// first time and reuses it for later downloads.
			showDialog(PROGRESS_BAR_TYPE);
			final DownloadFileFromURL dw = new DownloadFileFromURL(this);
			dw.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.mFilePath);
		}
	}

	// ##########################
	// Dialog
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(final int id) {
		switch (id) {
		case PROGRESS_BAR_TYPE: // we set this to 0
			this.mDialog = new ProgressDialog(this);
			this.mDialog.setMessage(getString(R.string.downloadData));
			this.mDialog.setCancelable(true);
			this.mDialog.show();
			return this.mDialog;
		default:
			return null;
		}
	}

	@Override
	public void onDownloadFileCallbackResult() {
		// The dialog is cancelable, so it may already be gone when the download reports back; the
		// check skips dismissing it in that case.
		if(this.mDialog.isShowing()) {
			dismissDialog(PROGRESS_BAR_TYPE);
		}
	}
}
