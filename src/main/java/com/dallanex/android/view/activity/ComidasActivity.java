/*
 * Shows the meal files for the current user's folder and centre in a pull-to-refresh list, and
 * downloads a file when its row is tapped. fetchData restores the user profile if needed and
 * starts a ComidasTask. Its answer arrives in onComidaResult, which fills the adapter, sizes the
 * list around an optional general text and installs the click and refresh listeners. A tap hands
 * the row's file value to goToDownload, which shows the managed progress dialog and starts a
 * DownloadFileFromURL task; onDownloadFileCallbackResult closes that dialog again.
 */
package com.dallanex.android.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dallanex.android.R;
import com.dallanex.android.adapter.ComidaListAdapter;
import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.Comida;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.model.ws_params.ComidaParams;
import com.dallanex.android.model.ws_result.ComidaResult;
import com.dallanex.android.tasks.ComidasTask;
import com.dallanex.android.tasks.DownloadFileFromURL;
import com.dallanex.android.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ComidasActivity extends DallaNexBaseActivity implements
		ComidasTask.ComidaCallback, DownloadFileFromURL.DownloadFileCallback {

	private ProgressBar mLoadingProgressBar;
	private PullToRefreshListView mComidaListView;
	private UserProfile mCurrentUser;
	private ComidaListAdapter mAdapter;
	private List<Comida> mDataList;
	private TextView noDataTextView;
	private TextView textoGeneralTextView;
	private ImageView mInfoComidaImageView;
	private Comida mSelectedItem;
	private RelativeLayout mListViewComidaBox;
	private ScrollView mTextoGeneralBox;
	private ProgressDialog mDialog;

	/**
	 * Id of the managed download dialog. goToDownload shows it by this id, and
	 * onDownloadFileCallbackResult dismisses it by the same id.
	 */
	public static final int PROGRESS_BAR_TYPE = 0;

	/**
	 * Request code that onActivityResult checks before it retries the last download.
	 */
	private static final int DOWNLOAD_ACTIVTY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comidas);
		initializeSlideMenu();
		initializeHeader();
		initilizeHeaderTitle(HeaderText.COMIDAS);
		// Runs last: it binds the views and then starts the first load through fetchData.
		initializeView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		logScreen(getString(R.string.GA_menusComidasActivity));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The framework calls this through showDialog. A managed dialog is built once per id and
		// reused by later showDialog calls, so mDialog is assigned here only on the first
		// download.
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

	@Override
	public void fetchData() {
		mLoadingProgressBar.setVisibility(View.VISIBLE);
		// The profile is restored once and kept, so later refreshes reuse the same folder and
		// centre id.
		if (mCurrentUser == null) {
			mCurrentUser = UserProfileManager.restoreUserProfile(this);
		}
		ComidaParams comidaParams = new ComidaParams(this,
				mCurrentUser.getCarpeta(), mCurrentUser.getId_centro());
		ComidasTask comidaTask = new ComidasTask("https://api.example/appmovil/",
				this);
		// Runs on the shared AsyncTask pool rather than the serial default, so the load can run
		// alongside a download; the answer comes back through onComidaResult.
		comidaTask.executeOnExecutor(ComidasTask.THREAD_POOL_EXECUTOR,
				comidaParams);
	}

	private void initializeView() {
		mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		mComidaListView = (PullToRefreshListView) findViewById(R.id.comidasListView);
		textoGeneralTextView = (TextView) findViewById(R.id.textoGeneralComida);
		noDataTextView = (TextView) findViewById(R.id.noDataTextView);
		mInfoComidaImageView = (ImageView) findViewById(R.id.infoComida);
		mTextoGeneralBox = (ScrollView) findViewById(R.id.textoGeneralBox);
		mListViewComidaBox = (RelativeLayout) findViewById(R.id.ListViewComidaBox);
		// The adapter is attached to the list only once a non-empty result arrives.
		mAdapter = new ComidaListAdapter(this);
		mComidaListView.getRefreshableView();
		// Every view must be bound before this call, because fetchData and its callback use them.
		fetchData();
	}

	@Override
	public void onComidaResult(ComidaResult comidaResult) {
		// The spinner, the refresh button and the pull animation are reset before any check, so an
		// error or an empty answer also ends the loading state.
		mLoadingProgressBar.setVisibility(View.GONE);
		activateRefreshButton();
		mComidaListView.onRefreshComplete();
		// When this returns true, the connection alert has been dealt with and nothing else on
		// screen changes.
		if (Constants.alertMessageConnection(this, comidaResult)) {
			return;
		}

		if (comidaResult != null && comidaResult.getList() != null) {
			// Any response code other than 0 leaves the list as it was.
			if (comidaResult.getCodigoRespuesta() == 0) {
				mDataList = comidaResult.getList();
				if (mDataList.isEmpty()) {
					noDataTextView.setVisibility(View.VISIBLE);
					mComidaListView.setVisibility(View.GONE);
				} else {

					mAdapter.setData(mDataList);
					mComidaListView.setAdapter(mAdapter);
					mComidaListView.setVisibility(View.VISIBLE);
					noDataTextView.setVisibility(View.GONE);
					mAdapter.notifyDataSetInvalidated();

					// Null and the empty string both count as no general text.
					if (comidaResult.getTexto_general() != null
							&& !comidaResult.getTexto_general().equals("")) {
						textoGeneralTextView.setText(comidaResult
								.getTexto_general());
						mTextoGeneralBox.setVisibility(View.VISIBLE);
						mInfoComidaImageView.setVisibility(View.VISIBLE);
						View listItem = mAdapter.getView(0, null,
								mComidaListView);
						listItem.measure(0, 0);
						// With general text present, the list takes 57% of the list box parent's
						// height, truncated to int. For example, a 1000 px parent gives a 570 px
						// list. Posted, so an answer that comes before the first layout reads the
						// laid-out height and not 0.
						mListViewComidaBox.post(new Runnable() {
							@Override
							public void run() {
								mComidaListView.getLayoutParams().height = (int) (((RelativeLayout) mListViewComidaBox
										.getParent()).getHeight() * 0.57);
								mComidaListView.requestLayout();
							}
						});
					} else {
						mTextoGeneralBox.setVisibility(View.GONE);
						mInfoComidaImageView.setVisibility(View.GONE);
						// Both heights go back to MATCH_PARENT, so a refresh without general text
						// undoes the 57% height left by an earlier answer that had text.
						mListViewComidaBox.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
						mComidaListView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
						mListViewComidaBox.invalidate();
					}

					// Both listeners are set again on every non-empty answer, replacing the
					// earlier ones.
					mComidaListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								// Clears the colour filter on the row's second child, which must
								// be an ImageView inside a RelativeLayout row, and then downloads
								// the tapped item.
								@Override
								public void onItemClick(AdapterView<?> parent,
										final View view, int position, long id) {
									((ImageView) ((RelativeLayout) view)
											.getChildAt(1)).clearColorFilter();
									// The row id, cast to int, serves as the adapter index instead
									// of the position, so rows placed before the data don't shift
									// it, as long as the adapter returns the item index as its id.
									int realPos = (int) id;
									mSelectedItem = (Comida) mAdapter
											.getItem(realPos);
									goToDownload(mSelectedItem);
								}

							});
					// The refresh listener is set only after a non-empty load. An empty result
					// doesn't install the listener.
					mComidaListView
							.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

								@Override
								public void onRefresh(
										PullToRefreshBase<ListView> refreshView) {
									fetchData();
								}
							});
				}
			}
		}
	}

	@Override
	public void onDownloadFileCallbackResult() {
		// mDialog is set only once onCreateDialog has run, so this relies on goToDownload having
		// shown the dialog first.
		if (mDialog.isShowing()) {
			dismissDialog(PROGRESS_BAR_TYPE);
		}

	}

	private void goToDownload(Comida item) {
		// The download task gets a single argument: the item's file value.
		String[] params = new String[1];
		params[0] = item.getFichero();
		showDialog(PROGRESS_BAR_TYPE);
		DownloadFileFromURL mDownload = new DownloadFileFromURL(this);
		mDownload.executeOnExecutor(DownloadFileFromURL.THREAD_POOL_EXECUTOR,
				params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Retries the last tapped item when request DOWNLOAD_ACTIVTY comes back with RESULT_OK. If
		// no item has been tapped yet, nothing happens.
		if (requestCode == DOWNLOAD_ACTIVTY
				&& resultCode == Activity.RESULT_OK) {
			if (mSelectedItem != null) {
				goToDownload(mSelectedItem);
			}
		}

	}

}
