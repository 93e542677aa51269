/*
 * Displays one extracurricular activity passed in through intent extras: title, important marker,
 * optional attachment and the detail rows from an ItemDetailsWrapper. onCreate calls
 * initializeView to bind views and press feedback, then reads the extras into them. A non-empty
 * attachment path makes the attachment layout clickable. A tap there opens a progress dialog with
 * showDialog and starts DownloadFileFromURL. The task's completion callback closes the dialog, and
 * the back header closes the screen.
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
 * Implements the download callback so DownloadFileFromURL can tell this screen the file task has
 * ended.
 */
public class ActivExtraActivityInterior extends Activity implements View.OnClickListener, DownloadFileFromURL.DownloadFileCallback {

	private FrameLayout mBackButtonBox;
	private ImageView mBackButton;

	private TextView mHeaderActivExtraInterior;
	private TextView mTitleActivExtraInterior;
	private ImageView mImportantActivExtraInterior;
	private TextView mAttachInfoActivExtraInterior;
	private ImageView mIconActivExtraInterior;
	private ImageView mDownloadActivExtraListAdapter;
	private RelativeLayout mActivExtraLayoutInterior;

	private ListView mActivExtraInteriorListView;
	private ActivInteriorListAdapter mAdapter;
	private ArrayList<ActivInteriorListItem> mDataActivExtraList;
	/**
	 * Set only when the attachment extra is non-empty, and handed as the single argument to
	 * DownloadFileFromURL.
	 */
	private String mFilePath;

	private ProgressBar mLoadingProgressBar;
	
	/**
	 * Created in onCreateDialog when showDialog is first called, and read by
	 * onDownloadFileCallbackResult.
	 */
	private ProgressDialog mDialog;
	
	/**
	 * One dialog id used by showDialog, onCreateDialog and dismissDialog alike.
	 */
	public static final int PROGRESS_BAR_TYPE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activextraescolares_interior);

		// Views must be bound here before the intent values below are written into them.
		initializeView();

		if (getIntent() != null) {
			final Intent intent = getIntent();

			mHeaderActivExtraInterior.setText(R.string.actividadesExtraescoleresText);
			mTitleActivExtraInterior.setText(intent.getStringExtra("title"));
			// A null or empty attachment means no click listener is set, so touching the layout
			// only changes the icon tint.
			if (intent.getStringExtra("attachement") != null && !intent.getStringExtra("attachement").equals("")) {
				mActivExtraLayoutInterior.setOnClickListener(ActivExtraActivityInterior.this);
				mFilePath = intent.getStringExtra("attachement");
				mDownloadActivExtraListAdapter.setVisibility(View.VISIBLE);
				mAttachInfoActivExtraInterior.setVisibility(View.VISIBLE);
			}
			else {
				mDownloadActivExtraListAdapter.setVisibility(View.INVISIBLE);
				mAttachInfoActivExtraInterior.setVisibility(View.GONE);
			}
			// The important extra must be present. The value "1" selects the important icon;
			// anything else gets the plain icon and a grey background.
			if (intent.getStringExtra("important").equals("1")) {
				mImportantActivExtraInterior.setVisibility(View.VISIBLE);
				mIconActivExtraInterior.setImageResource(R.drawable.iconimportantactividadesextraespeciales);
			}
			else {
				mImportantActivExtraInterior.setVisibility(View.INVISIBLE);
				mIconActivExtraInterior.setImageResource(R.drawable.iconactividadesextraespeciales);
				mActivExtraLayoutInterior.setBackgroundResource(R.color.greyNoticias);
			}

			mDataActivExtraList = new ArrayList<>();
			// The rows are read under the key activExtraElements, so the starting activity must
			// write that exact key.
			final ItemDetailsWrapper mDetails = (ItemDetailsWrapper) getIntent().getSerializableExtra("activExtraElements");
			mDataActivExtraList = mDetails.getItemDetails();

			// The spinner made visible in initializeView is hidden now that the rows are set.
			mLoadingProgressBar.setVisibility(View.INVISIBLE);
			mLoadingProgressBar.setVisibility(View.GONE);
			mActivExtraInteriorListView.setEmptyView(findViewById(R.id.activEspecialesInteriorListView));
			mAdapter.setData(mDataActivExtraList);
			mActivExtraInteriorListView.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetInvalidated();
		}
		else {
			Toast.makeText(ActivExtraActivityInterior.this, "Error: No details", Toast.LENGTH_SHORT).show();
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalyticsHelper.logScreen(this, getString(R.string.GA_actividadesExtraescoleresDetailActivity));
    }

    private void initializeView() {

		mHeaderActivExtraInterior = (TextView) findViewById(R.id.header_text);
		mBackButtonBox = (FrameLayout) findViewById(R.id.topBackHeader);
		mBackButtonBox.setOnClickListener(this);
		mBackButton = (ImageView) findViewById(R.id.header_back);

		mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		mLoadingProgressBar.setVisibility(View.VISIBLE);

		mTitleActivExtraInterior = (TextView) findViewById(R.id.titleActivExtraInterior);
		mImportantActivExtraInterior = (ImageView ) findViewById(R.id.importantActivExtraInterior);
		mAttachInfoActivExtraInterior = (TextView) findViewById(R.id.attachInfoActivExtraInterior);
		mIconActivExtraInterior = (ImageView) findViewById(R.id.iconActivExtraInterior);
		mDownloadActivExtraListAdapter = (ImageView) findViewById(R.id.downloadActivExtraListAdapter);

		mActivExtraLayoutInterior = (RelativeLayout) findViewById(R.id.activExtraLayoutInterior);

		// Returning false lets the event go on to the click listener, which calls finish; the tint
		// is only visual feedback.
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

		// Returning true consumes the event, so the click has to be triggered by hand with
		// performClick when the finger lifts.
		mActivExtraLayoutInterior.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent m) {
				int action = m.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					mDownloadActivExtraListAdapter.setColorFilter(getResources().getColor(R.color.gray_dark),
							PorterDuff.Mode.SRC_ATOP);
					break;
				case MotionEvent.ACTION_UP:
					v.performClick();
					mDownloadActivExtraListAdapter.setColorFilter(null);
					break;
				default:
					break;
				}
				return true;
			}
		});
		
		mActivExtraInteriorListView = (ListView) findViewById(R.id.activExtraInteriorListView);

		//A new listAdapter
		mAdapter = new ActivInteriorListAdapter(ActivExtraActivityInterior.this);

		//Set the list adapter of the listview
		mActivExtraInteriorListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackButtonBox) {
			
			finish();
		}
		else if (v == mActivExtraLayoutInterior) {
			// The first call builds the dialog through onCreateDialog. Later calls reuse the
			// dialog the activity has kept for this id.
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
        	// Cancelable, so the user can close the dialog while the download is still running.
        	mDialog.setCancelable(true);
        	mDialog.show();
            return mDialog;
        default:
            return null;
        }
    }

	@Override
	public void onDownloadFileCallbackResult() {
		// Closes the dialog only if it is still showing, for example when the user has not
		// cancelled it already.
		if (mDialog.isShowing()) {
			dismissDialog(PROGRESS_BAR_TYPE);
		}
	}
}
