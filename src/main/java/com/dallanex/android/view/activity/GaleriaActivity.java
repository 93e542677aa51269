/*
 * Shows a pull-to-refresh list of galleries for the stored user profile. fetchData hides the list,
 * shows a spinner and runs a GaleriaTask, whose result arrives in onGaleriaResult. A non-empty
 * list goes to the adapter, and its thumbnail URLs go to a DownloadFileFromURL task under a
 * progress dialog. onDownloadFileCallbackResult then reveals the list and wires refresh and item
 * clicks. A click opens GaleriaActivityInterior with the item's title and photo source.
 */
package com.dallanex.android.view.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.android.R;
import com.dallanex.android.adapter.GaleriaListAdapter;
import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.Galeria;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.model.ws_params.GaleriaParams;
import com.dallanex.android.model.ws_result.GaleriaResult;
import com.dallanex.android.tasks.DownloadFileFromURL;
import com.dallanex.android.tasks.GaleriaTask;
import com.dallanex.android.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class GaleriaActivity extends DallaNexBaseActivity implements GaleriaTask.GaleriaCallback, DownloadFileFromURL.DownloadFileCallback{

	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog; 0 is the only id this class
	 * builds a dialog for.
	 */
	public static final int PROGRESS_BAR_TYPE = 0;
	private ProgressBar mLoadingProgressBar;
	private PullToRefreshListView mGaleriaListView;
	private List<Galeria> mDataList;
	private GaleriaListAdapter mAdapter;
	private TextView noDataTextView;
	/**
	 * Loaded lazily from UserProfileManager on the first fetch and reused for later refreshes.
	 */
	private UserProfile mCurrentUser;
	private ProgressDialog mDialog;
	/**
	 * Last tapped gallery, kept so onActivityResult can reopen it after the storage request
	 * returns.
	 */
	private Galeria mSelectedItem;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_galeria);
		initializeSlideMenu();
		initializeHeader();
		initilizeHeaderTitle(HeaderText.GALERIA);
		initializeView();
	}

    @Override
    protected void onResume() {
        super.onResume();
        logScreen(getString(R.string.GA_galeriasActivity));
    }

    @Override
    public void fetchData() {
		mGaleriaListView.setVisibility(View.GONE);
		noDataTextView.setVisibility(View.GONE);
		mLoadingProgressBar.setVisibility(ProgressBar.VISIBLE);

		// The profile is restored only once; its folder and centre id become the request
		// parameters.
		if (mCurrentUser == null) {
			mCurrentUser = UserProfileManager.restoreUserProfile(this);
		}
		GaleriaParams param = new GaleriaParams(this, mCurrentUser
				.getCarpeta(), mCurrentUser.getId_centro());
		GaleriaTask webTask = new GaleriaTask("https://www.nursery-service.example/appmovil/", this);
		webTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
	}

	private void initializeView() {
		mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		mGaleriaListView = (PullToRefreshListView) findViewById(R.id.galeriaListView);
		noDataTextView = (TextView) findViewById(R.id.noDataTextView);
		mAdapter = new GaleriaListAdapter(this);
		mGaleriaListView.setAdapter(mAdapter);
		mGaleriaListView.getRefreshableView();

		fetchData();
	}

	@Override
	public void onGaleriaResult(GaleriaResult result) {
		mLoadingProgressBar.setVisibility(View.GONE);
		// Without a result, or on a null list or a non-zero code, the list shows again as it was
		// and can be refreshed again.
		if (Constants.alertMessageConnection(this, result) || result.getList() == null || result.getCodigoRespuesta() != 0) {
			mGaleriaListView.setVisibility(View.VISIBLE);
			mGaleriaListView.onRefreshComplete();
			activateRefreshButton();
			return;
		}
		if (result != null && result.getList() != null && result.getCodigoRespuesta() == 0) {			
			mDataList = result.getList();
			if (mDataList.isEmpty()) {
				noDataTextView.setVisibility(View.VISIBLE);
				mGaleriaListView.setVisibility(View.GONE);
				activateRefreshButton();
			}			
			else {
				mAdapter.setData(mDataList);
				// Thumbnail URLs joined with '#' for the download task
				String URLlist = "";
				// With thumbnails a.png and b.png the string becomes "a.png#b.png#", with a '#'
				// after the last one too.
				for(int i = 0; i < mDataList.size(); i++){
					URLlist += mDataList.get(i).getMiniatura() + "#";
				}
				// showDialog is skipped while the activity is finishing; the download starts
				// either way.
				if (!isFinishing()) {
					this.showDialog(PROGRESS_BAR_TYPE);
				}
				DownloadFileFromURL getImages = 	new DownloadFileFromURL(this);
				getImages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URLlist);
			}						
		}
	}

	@Override
	public void onDownloadFileCallbackResult() {
		activateRefreshButton();
		// mDialog is set only when onCreateDialog first builds the dialog, so it is null if the
		// activity was finishing when the download began.
		if (mDialog != null && mDialog.isShowing()) {
			this.dismissDialog(PROGRESS_BAR_TYPE);
		}
		mGaleriaListView.setVisibility(View.VISIBLE);
		noDataTextView.setVisibility(View.GONE);
		mAdapter.notifyDataSetInvalidated();
		mGaleriaListView.onRefreshComplete();
		// No refresh or item handler exists before the first download finishes; each later
		// download sets both again.
		mGaleriaListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				fetchData();
			}
		});
		mGaleriaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RelativeLayout layout = (RelativeLayout) view;
                // Assumes the row's root is a RelativeLayout whose second child is the ImageView.
                ImageView image = (ImageView) layout.getChildAt(1);
                image.clearColorFilter();
                // The row id, not the position, selects the item from the adapter.
                mSelectedItem = (Galeria) mAdapter.getItem((int)id);
                goToDownload(mSelectedItem);
			}
		});
	}


	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			// The first call builds and shows the dialog and keeps it in mDialog; Activity's
			// managed-dialog mechanism reuses it on later showDialog calls.
			case PROGRESS_BAR_TYPE: // we set this to 0
				mDialog = new ProgressDialog(this);
				mDialog.setMessage(getString(R.string.downloadData));
				mDialog.setCancelable(true);
				mDialog.show();
				return mDialog;
			default:
				return null;
		}
	}

	private void goToDownload(Galeria galeria) {
		Intent intent = new Intent(getApplicationContext(), GaleriaActivityInterior.class);
		// The extra keys "title" and "attachement" must match those read in
		// GaleriaActivityInterior.onCreate.
		intent.putExtra("title", galeria.getTitulo());
		intent.putExtra("attachement", galeria.getFotos());
		startActivity(intent);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Reopens the last selected gallery only when the storage request finished with RESULT_OK.
	    if (requestCode == HomeActivity.REQUEST_EXTERNAL_STORAGE && resultCode == RESULT_OK && mSelectedItem != null) {
	        goToDownload(mSelectedItem);
        }
    }
}
