/*
 * Lists the rules documents for the signed-in user's centre and downloads the file of a tapped
 * row. fetchData hides the list, shows a spinner and runs NormasTask with the profile's folder and
 * centre ids. onNormasResult brings the list back, then fills the adapter or shows the empty-data
 * text. A tap stores the row in mSelectedItem and starts DownloadFileFromURL behind a progress
 * dialog that onDownloadFileCallbackResult closes. onActivityResult repeats the download of that
 * stored item after a storage request returns RESULT_OK.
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
import com.dallanex.android.adapter.NormasListAdapter;
import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.Normas;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.model.ws_params.NormasParams;
import com.dallanex.android.model.ws_result.NormasResult;
import com.dallanex.android.tasks.DownloadFileFromURL;
import com.dallanex.android.tasks.NormasTask;
import com.dallanex.android.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class NormasActivity extends DallaNexBaseActivity implements NormasTask.NormasCallback, DownloadFileFromURL.DownloadFileCallback {

	public static final int PROGRESS_BAR_TYPE = 0;
	private List<Normas> mDataList;
	private NormasListAdapter mAdapter;
	private PullToRefreshListView mNormasListView;
	private TextView noDataTextView;
	private ProgressBar mLoadingProgressBar;
    private ProgressDialog mDialog;
    private UserProfile mCurrentUser;
	/**
	 * Last tapped item, kept so onActivityResult can retry its download after storage access is
	 * granted.
	 */
	private Normas mSelectedItem;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_normas);

        initializeSlideMenu();
        initializeHeader();
        initilizeHeaderTitle(HeaderText.NORMAS);
        initializeView();
	}
	
	@Override
	protected void onResume() {
        super.onResume();
		logScreen(getString(R.string.GA_normasActivity));
	}

	/*
	 * WS operations
	 */

	@Override
	public void fetchData() {
		// Call the WS to get the data
        mNormasListView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
		
		mLoadingProgressBar.setVisibility(View.VISIBLE);

        // The profile is loaded once and reused by later pull-to-refresh calls.
        if (null == mCurrentUser) {
        	mCurrentUser = UserProfileManager.restoreUserProfile(this);
        }
        
		NormasParams params = new NormasParams(this, mCurrentUser.getCarpeta(), mCurrentUser.getId_centro());
        new NormasTask("https://www.nursery-app.example/appmovil/", this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	/*
	 * Initialize view operations
	 */
	private void initializeView() {
		mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        
		mNormasListView = (PullToRefreshListView) findViewById(R.id.normasListView);
        noDataTextView = (TextView) findViewById(R.id.noDataTextView);
		
        mAdapter = new NormasListAdapter(this);
        mNormasListView.setAdapter(mAdapter);
        // fetchData needs the list, text view and spinner above, so it is the last step here.
        mNormasListView.getRefreshableView();

		fetchData();
	}

	@Override
	public void onNormasResult(NormasResult result) {
		// dismiss the loading spinner
		mLoadingProgressBar.setVisibility(View.GONE);
		// Whatever came, the list shows again and can be refreshed again; an empty result hides it
		// below.
		mNormasListView.setVisibility(View.VISIBLE);
		mNormasListView.onRefreshComplete();

		activateRefreshButton();

		// When the connection alert is raised, the method stops here and the adapter keeps its
		// earlier data.
		if (Constants.alertMessageConnection(this, result)) {
			return;
		}

		// Only a 0 response code with a non-null list changes the data. Any other code leaves the
		// previous contents without a message.
		if (result != null && result.getList() != null && result.getCodigoRespuesta() == 0) {
			mDataList = result.getList();

			if (mDataList.isEmpty()) {
				noDataTextView.setVisibility(View.VISIBLE);
				mNormasListView.setVisibility(View.GONE);
			} else {
				mAdapter.setData(mDataList);

				mNormasListView.setVisibility(View.VISIBLE);
				noDataTextView.setVisibility(View.GONE);
				mAdapter.notifyDataSetInvalidated();

				// The click and refresh listeners are attached only after a non-empty load, and
				// each such load replaces them.
				mNormasListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// Relies on the row layout: the row's first child is a banner whose second
						// child is the download icon, whose tint is cleared on tap.
						RelativeLayout row =  (RelativeLayout) view;
						RelativeLayout banner =  (RelativeLayout) row.getChildAt(0);
						ImageView downloadIcon = (ImageView) banner.getChildAt(1);
						downloadIcon.clearColorFilter();

						// The item is looked up by the row id, cast to int, rather than by the
						// list position.
						mSelectedItem = (Normas) mAdapter.getItem((int) id);
						goToDownload(mSelectedItem);

					}
				});


				mNormasListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						fetchData();
					}
				});
			}
		}
	}

    @Override
    public void onDownloadFileCallbackResult() {
        // mDialog is set by onCreateDialog, which showDialog in goToDownload triggers before any
        // download starts.
        if (mDialog.isShowing()) {
            dismissDialog(PROGRESS_BAR_TYPE);
        }
    }

    /*
	 * UI operations:
	 */

    protected Dialog onCreateDialog(int id) {
        switch (id) {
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

    /*
	 * Action operations
	 */
    private void goToDownload(Normas norma) {
        String[] params = new String[1];

        // The item's file value is the only argument passed to the download task.
        params[0] = norma.getFichero();

        showDialog(PROGRESS_BAR_TYPE);
        new DownloadFileFromURL(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

    }

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reacts only to HomeActivity's storage request code. Other results, or a cancelled
		// request, start nothing.
		if (requestCode == HomeActivity.REQUEST_EXTERNAL_STORAGE) {
			if (resultCode == RESULT_OK) {
				if (null != mSelectedItem) {
					goToDownload(mSelectedItem);
				}
			}
		}
	}

}
