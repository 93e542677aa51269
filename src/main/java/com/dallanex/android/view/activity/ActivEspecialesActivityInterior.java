/*
 * Displays one special activity from intent extras: its title, an important marker, an optional
 * attachment row, and a list of detail rows unpacked from a serialized ItemDetailsWrapper.
 * initializeView binds views and touch feedback first, and onCreate then fills them from the
 * intent. When an attachment path is present, the attachment layout becomes clickable. A tap shows
 * a progress dialog through showDialog and starts DownloadFileFromURL, whose callback dismisses
 * the dialog. Tapping the back header finishes the activity.
 */
package com.dallanex.android.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallanex.android.R;
import com.dallanex.android.adapter.ActivInteriorListAdapter;
import com.dallanex.android.model.ActivInteriorListItem;
import com.dallanex.android.tasks.DownloadFileFromURL;
import com.dallanex.android.util.FirebaseAnalyticsHelper;
import com.dallanex.android.util.ItemDetailsWrapper;

import java.util.ArrayList;

/**
 * Implements the download callback so DownloadFileFromURL can report when the file task ends.
 */
public class ActivEspecialesActivityInterior extends Activity implements View.OnClickListener, DownloadFileFromURL.DownloadFileCallback {

	private FrameLayout mBackButtonBox;
	private ImageView mBackButton;

	private TextView mHeaderActivEspecialesInterior;
	private TextView mTitleActivEspecialesInterior;
	private ImageView mImportantActivEspecialesInterior;
	private TextView mAttachInfoActivEspecInterior;
	private ImageView mIconActivEspecialesInterior;
	private ImageView mDownloadActivEspecialesListAdapter;
	private RelativeLayout mActivEspecialesLayoutInterior;

	private ListView mActivEspecInteriorListView;
	private ActivInteriorListAdapter mAdapter;
	private ArrayList<ActivInteriorListItem> mDataActivEspecList;
	/**
	 * Set only when the attachment extra is non-empty, and passed as the only argument to
	 * DownloadFileFromURL.
	 */
	private String mFilePath;

	private ProgressBar mLoadingProgressBar;
	
	/**
	 * Created in onCreateDialog on the first showDialog call, and read by
	 * onDownloadFileCallbackResult.
	 */
	private ProgressDialog mDialog;
	
	/**
	 * One dialog id shared by showDialog, onCreateDialog and dismissDialog.
	 */
	public static final int PROGRESS_BAR_TYPE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activespeciales_interior);

		// The fields must be bound before the intent data below is written into them.
		initializeView();

		if (getIntent() != null) {
			final Intent intent = getIntent();

			mHeaderActivEspecialesInterior.setText(R.string.actividadesEspecialesText);
			mTitleActivEspecialesInterior.setText(intent.getStringExtra("title"));
			// Both a null and an empty attachment count as no attachment. In that case no click
			// listener is set, so touches on the layout only tint the icon.
			if (intent.getStringExtra("attachement") != null && !intent.getStringExtra("attachement").equals("")) {
				mActivEspecialesLayoutInterior.setOnClickListener(ActivEspecialesActivityInterior.this);
				mFilePath = intent.getStringExtra("attachement");
				mDownloadActivEspecialesListAdapter.setVisibility(View.VISIBLE);
				mAttachInfoActivEspecInterior.setVisibility(View.VISIBLE);
			}
			else {
				mDownloadActivEspecialesListAdapter.setVisibility(View.INVISIBLE);
				mAttachInfoActivEspecInterior.setVisibility(View.GONE);
			}
			// The important extra must be present. The value "1" marks the entry as important; any
			// other value gets the plain icon and a grey background.
			if (intent.getStringExtra("important").equals("1")) {
				mImportantActivEspecialesInterior.setVisibility(View.VISIBLE);
				mIconActivEspecialesInterior.setImageResource(R.drawable.iconimportantactividadesespecialesitem);
			}
			else {
				mImportantActivEspecialesInterior.setVisibility(View.INVISIBLE);
				mIconActivEspecialesInterior.setImageResource(R.drawable.iconactividadesespecialesitem);
				mActivEspecialesLayoutInterior.setBackgroundResource(R.color.greyNoticias);
			}

			mDataActivEspecList = new ArrayList<>();
			// This key must match the one ActivEspecialesActivity writes. The returned list
			// replaces the empty list created just above.
			final ItemDetailsWrapper mDetails = (ItemDetailsWrapper) getIntent().getSerializableExtra("activEspeialElements");
			mDataActivEspecList = mDetails.getItemDetails();

			// The spinner shown by initializeView is hidden once the rows are ready.
			mLoadingProgressBar.setVisibility(View.INVISIBLE);
			mLoadingProgressBar.setVisibility(View.GONE);
			mActivEspecInteriorListView.setEmptyView(findViewById(R.id.activEspecialesInteriorListView));
			mAdapter.setData(mDataActivEspecList);
			mActivEspecInteriorListView.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetInvalidated();
		}
		else {
			Toast.makeText(ActivEspecialesActivityInterior.this, "Error: No details", Toast.LENGTH_SHORT).show();
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalyticsHelper.logScreen(this, getString(R.string.GA_actividadesEspecialesDetailActivity));
    }

    private void initializeView() {

		mHeaderActivEspecialesInterior = (TextView) findViewById(R.id.header_text);
		mBackButtonBox = (FrameLayout) findViewById(R.id.topBackHeader);
		mBackButtonBox.setOnClickListener(this);
		mBackButton = (ImageView) findViewById(R.id.header_back);

		mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		mLoadingProgressBar.setVisibility(View.VISIBLE);

		mTitleActivEspecialesInterior = (TextView) findViewById(R.id.titleActivEspecialesInterior);
		mImportantActivEspecialesInterior = (ImageView ) findViewById(R.id.importantActivEspecialesInterior);
		mAttachInfoActivEspecInterior = (TextView) findViewById(R.id.attachInfoActivEspecInterior);
		mIconActivEspecialesInterior = (ImageView) findViewById(R.id.iconActivEspecialesInterior);
		mDownloadActivEspecialesListAdapter = (ImageView) findViewById(R.id.downloadActivEspecialesListAdapter);

		mActivEspecialesLayoutInterior = (RelativeLayout) findViewById(R.id.activEspecialesLayoutInterior);

		// Returns false, so the event still reaches the click listener that finishes the activity;
		// the tint is only press feedback.
		mBackButtonBox.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent m) {
				int action = m.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					mBackButton.setColorFilter(getResources().getColor(R.color.gray_dark),
							PorterDuff.Mode.MULTIPLY);
					break;
				case MotionEvent.ACTION_UP:
					mBackButton.setColorFilter(null);
				default:
					break;
				}
				return false;
			}
		});

		// Returns true and so consumes the event. That is why the click is fired by hand with
		// performClick on ACTION_UP.
		mActivEspecialesLayoutInterior.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent m) {
				int action = m.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					mDownloadActivEspecialesListAdapter.setColorFilter(getResources().getColor(R.color.gray_dark),
							PorterDuff.Mode.SRC_ATOP);
					break;
				case MotionEvent.ACTION_UP:
					v.performClick();
					mDownloadActivEspecialesListAdapter.setColorFilter(null);
					break;
				default:
					break;
				}
				return true;
			}
		});
		
		mActivEspecInteriorListView = (ListView) findViewById(R.id.activEspecialesInteriorListView);

		//A new listAdapter
		mAdapter = new ActivInteriorListAdapter(ActivEspecialesActivityInterior.this);

		//Set the list adapter of the listview
		mActivEspecInteriorListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackButtonBox) {
			
			finish();
		}
		else if (v == mActivEspecialesLayoutInterior) {
			// The first showDialog call for this id goes through onCreateDialog. Later taps show
			// the dialog the activity has kept for this id.
			showDialog(PROGRESS_BAR_TYPE);
			
			new DownloadFileFromURL(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
	                   mFilePath);
		}
	}

	@Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case PROGRESS_BAR_TYPE: // we set this to 0
        	mDialog = new ProgressDialog(this);
        	mDialog.setMessage(getString(R.string.downloadData));
        	// Cancelable, so the user can dismiss the dialog before the download reports back.
        	mDialog.setCancelable(true);
        	mDialog.show();
            return mDialog;
        default:
            return null;
        }
    }

	@Override
	public void onDownloadFileCallbackResult() {
		// Dismisses only while the dialog is showing, which covers the case where the user has
		// already cancelled it.
		if (mDialog.isShowing()) {
			dismissDialog(PROGRESS_BAR_TYPE);
		}
	}
}
