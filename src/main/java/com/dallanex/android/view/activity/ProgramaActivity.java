/*
 * Loads the stored user's ProgramaEducativo items from a web service into a pull-to-refresh list
 * and downloads an item's file when it is tapped. fetchData shows the spinner and starts
 * ProgramaEducativoTask with the user's carpeta and centre id; onProgramaEducativoResult hides the
 * spinner and either shows the empty text or fills the adapter and attaches the click and refresh
 * listeners. A tap stores the item in mSelectedItem and calls goToDownload, which opens the
 * progress dialog and starts DownloadFileFromURL; onDownloadFileCallbackResult closes the dialog.
 * onActivityResult repeats the download for mSelectedItem after the storage request succeeds.
 */
package com.dallanex.android.view.activity;

import android.app.Activity;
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
import com.dallanex.android.adapter.ProgramaListAdapter;
import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.ProgramaEducativo;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.model.ws_params.ProgramaEducativoParams;
import com.dallanex.android.model.ws_result.ProgramaEducativotResult;
import com.dallanex.android.tasks.DownloadFileFromURL;
import com.dallanex.android.tasks.ProgramaEducativoTask;
import com.dallanex.android.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * class with first programa activity
 *
 */
public class ProgramaActivity extends DallaNexBaseActivity implements ProgramaEducativoTask.ProgramaEducativoCallback, DownloadFileFromURL.DownloadFileCallback {

	/**
	 *  Progress Dialog type for downloading files
	 */
	public static final int PROGRESS_BAR_TYPE = 0;

	private ProgramaListAdapter mAdapter;
	private List<ProgramaEducativo> mDataList;
	private ProgressBar mLoadingProgressBar;
	private PullToRefreshListView mProgramaListView;
	private TextView noDataTextView;
    /**
     * Restored on the first fetch and reused for each refresh.
     */
    private UserProfile mCurrentUser;

	/**
	 * Last tapped item, kept so onActivityResult can start its download again after the storage
	 * request returns.
	 */
	private ProgramaEducativo mSelectedItem;
	/**
	 * Created by onCreateDialog and dismissed in onDownloadFileCallbackResult.
	 */
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_programa);
		this.initializeSlideMenu();
		this.initializeHeader();
		this.initilizeHeaderTitle(HeaderText.PROGRAMA);
		this.initializeView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		logScreen(getString(R.string.GA_programaActivity));
	}
	/**
	 * Sets the and get the objects from the layout
	 *
	 */
	private void initializeView() {
		this.mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		this.mProgramaListView = (PullToRefreshListView) findViewById(R.id.programaListView);
		this.noDataTextView = (TextView) findViewById(R.id.noDataTextView);
		this.mAdapter = new ProgramaListAdapter(this);
		this.mProgramaListView.setAdapter(mAdapter);
		this.mProgramaListView.getRefreshableView();

		// show the data
		fetchData();
	}

	@Override
	public void onProgramaEducativoResult(final ProgramaEducativotResult result) {
		this.mLoadingProgressBar.setVisibility(View.GONE);
		// Whatever came, the list shows again and can be refreshed again; an empty result hides it
		// below.
		this.mProgramaListView.setVisibility(View.VISIBLE);
		this.mProgramaListView.onRefreshComplete();
		activateRefreshButton();

		// On a connection alert the method returns early, with the list as it was.
		if (Constants.alertMessageConnection(ProgramaActivity.this, result)) {
			return;
		}
		if (result != null && result.getList() != null) {
			// check if all OK in the return data. (0 == all good)

			if (result.getCodigoRespuesta() == 0) {
				// Example: code 0 with an empty list shows the empty text; a non-zero code or a
				// null list leaves the list visible with its previous rows.
				this.mDataList = result.getList();
				if (this.mDataList.isEmpty()) {
					this.noDataTextView.setVisibility(View.VISIBLE);
					this.mProgramaListView.setVisibility(View.GONE);
				} else {
					this.mAdapter.setData(this.mDataList);
					this.mProgramaListView.setVisibility(View.VISIBLE);
					this.noDataTextView.setVisibility(View.GONE);
					mAdapter.notifyDataSetInvalidated();

					// LISTENER
					mProgramaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                            // Assumes each row is a RelativeLayout with an ImageView as its second
                            // child; any other row layout makes this cast throw. The icon's tint
                            // is cleared before the download starts.
                            final ImageView ic = (ImageView) ((RelativeLayout) view).getChildAt(1);
                            ic.clearColorFilter();
                            // The item is fetched by the id cast to int, so the adapter's id must
                            // be the index into its data.
                            mSelectedItem = (ProgramaEducativo) mAdapter.getItem((int) id);
							goToDownload(mSelectedItem);

                        }
                    });

					// Pull-to-refresh only gets a listener after the first non-empty result.
					this.mProgramaListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
							fetchData();
						}
					});
				}
			}
		}
	}

	@Override
	public void onDownloadFileCallbackResult() {
		// The dialog is cancelable, so it may already be closed when the task calls back.
		if(this.mDialog.isShowing()) {
			dismissDialog(PROGRESS_BAR_TYPE);
		}
	}

	/**
	 *  initialized dialog for downloading
	 */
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

	/**
	 * shows the progress dialog and starts downloading the item's file
	 * @param data data with the item details
	 */
	private void goToDownload(final ProgramaEducativo data) {
		// The file URL goes to the task unchanged; the dialog opens before the task starts so it
		// is up while the download runs.
		final String fileUrl = data.getFichero();
		showDialog(PROGRESS_BAR_TYPE);
		final DownloadFileFromURL dw = new DownloadFileFromURL(this);
		dw.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileUrl);
	}

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // When the storage request returns RESULT_OK, the last selected item's download is started
        // again; with no item selected nothing happens.
        if (requestCode == HomeActivity.REQUEST_EXTERNAL_STORAGE && resultCode == Activity.RESULT_OK) {
            if (mSelectedItem != null) {
                goToDownload(mSelectedItem);
            }
        }
    }

    /**
	 * get data from task
	 *
	 */
	@Override
	public void fetchData() {
		// Both views stay hidden until a response shows one of them.
		this.mProgramaListView.setVisibility(View.GONE);
		this.noDataTextView.setVisibility(View.GONE);
		this.mLoadingProgressBar.setVisibility(View.VISIBLE);

		if(mCurrentUser ==null) {
			this.mCurrentUser = UserProfileManager.restoreUserProfile(ProgramaActivity.this);
		}
        ProgramaEducativoParams params = new ProgramaEducativoParams(this, mCurrentUser.getCarpeta(), mCurrentUser.getId_centro());
		// Runs on the thread pool executor so the request does not queue behind other AsyncTasks
		// on the default serial executor.
		ProgramaEducativoTask task = new ProgramaEducativoTask("https://www.service-host.example/appmovil/", this);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
