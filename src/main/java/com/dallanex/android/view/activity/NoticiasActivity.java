/*
 * Loads the stored user's news items from a web service into a pull-to-refresh list and opens a
 * detail screen for the tapped item. fetchData hides the list and the empty-state text, shows the
 * spinner, and starts NoticiasTask with the user's carpeta and centre id; the task answers through
 * onNoticiasResult. That callback hides the spinner and then either shows the empty text or fills
 * the adapter and attaches the click and refresh listeners. A tap hands the item's fields as
 * intent extras to NoticiasActivityInterior.
 */
package com.dallanex.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallanex.android.R;
import com.dallanex.android.adapter.NoticiasListAdapter;
import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.Noticias;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.model.ws_params.NoticiasParams;
import com.dallanex.android.model.ws_result.NoticiasResult;
import com.dallanex.android.tasks.NoticiasTask;
import com.dallanex.android.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * class with first noticias activity
 *
 */
public class NoticiasActivity extends DallaNexBaseActivity implements NoticiasTask.NoticiasCallback {
	/**
	 * Adapter behind the list; it is created once in initializeView and refilled with each
	 * non-empty result.
	 */
	private NoticiasListAdapter mAdapter;
	private List<Noticias> mDataList;
	private ProgressBar mLoadingProgressBar;
	private PullToRefreshListView mNoticiasListView;
    /**
     * Last tapped item, kept so onActivityResult can open it again after the storage request
     * returns.
     */
    private Noticias mSelectedItem;

	private TextView noDataTextView;
	/**
	 * Restored on the first fetch and reused for every refresh after it.
	 */
	private UserProfile mCurrentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_noticias);
		this.initializeSlideMenu();
		this.initializeHeader();
		this.initilizeHeaderTitle(HeaderText.NOTICIAS);
		initializeView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		logScreen(getString(R.string.GA_noticiasActivity));
	}

	/**
	 * initialized view
	 *
	 */
	private void initializeView() {
		this.mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		this.mNoticiasListView = (PullToRefreshListView) findViewById(R.id.noticiasListView);
		this.noDataTextView = (TextView) findViewById(R.id.noDataTextView);
		this.mAdapter = new NoticiasListAdapter(this);
		this.mNoticiasListView.setAdapter(mAdapter);
		this.mNoticiasListView.getRefreshableView();

		// show the data
		fetchData();
	}

	@Override
	public void onNoticiasResult(NoticiasResult result) {
		this.mLoadingProgressBar.setVisibility(View.GONE);
		// Whatever came, the list shows again and can be refreshed again; an empty result hides it
		// below.
		this.mNoticiasListView.setVisibility(View.VISIBLE);
		this.mNoticiasListView.onRefreshComplete();
		activateRefreshButton();

		// When the connection alert is shown the method returns early, with the list as it was.
		if (Constants.alertMessageConnection(NoticiasActivity.this, result)) {
			return;
		}
		// Example: a code of 0 with zero items shows the empty text and hides the list; a non-zero
		// code, or a null list, changes nothing here, so the list stays visible with the rows it
		// already had.
		if (result != null && result.getList() != null) {
			// check if all OK in the return data. (0 == all good)
			if (result.getCodigoRespuesta() == 0) {
				this.mDataList = result.getList();
				if (this.mDataList.isEmpty()) {
					this.noDataTextView.setVisibility(View.VISIBLE);
					this.mNoticiasListView.setVisibility(View.GONE);
				} else {
					this.mAdapter.setData(this.mDataList);
					this.mNoticiasListView.setVisibility(View.VISIBLE);
					this.noDataTextView.setVisibility(View.GONE);
					mAdapter.notifyDataSetInvalidated();

					// LISTENER
					this.mNoticiasListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long id) {
							// The row is looked up with the item id cast to int, not with
							// position, so this relies on the adapter's id being the index into
							// its data.
							mSelectedItem = (Noticias) mAdapter.getItem((int) id);
							goToDownload(mSelectedItem);
						}
					});

					// The refresh listener is only attached after the first non-empty result,
					// so pulling does nothing before data has arrived.
					this.mNoticiasListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
							fetchData();
						}
					});
				}
			}
		}
	}


    private void goToDownload(Noticias noticias) {
        Intent intent = new Intent(this.getApplicationContext(), NoticiasActivityInterior.class);
        // These extra keys must match the ones NoticiasActivityInterior reads, including the
        // spelling "attachement".
        intent.putExtra("date", noticias.getFechastr());
        intent.putExtra("title", noticias.getTitulo());
        intent.putExtra("attachement", noticias.getFichero());
        intent.putExtra("important", noticias.getImportante());
        intent.putExtra("text", noticias.getTexto());
        intent.putExtra("link", noticias.getLink());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == HomeActivity.REQUEST_EXTERNAL_STORAGE && resultCode == Activity.RESULT_OK) {
            if (mSelectedItem != null) {
                goToDownload(mSelectedItem);
            }
        }
    }

	/**
	 * get data from the task
	 *
	 */
	@Override
	public void fetchData() {
		// Called from initializeView during creation and from the refresh listener; the views used
		// here must already be found, which initializeView does before calling it.
		this.mNoticiasListView.setVisibility(View.GONE);
		this.noDataTextView.setVisibility(View.GONE);
		this.mLoadingProgressBar.setVisibility(View.VISIBLE);

		if(mCurrentUser==null) {
			this.mCurrentUser = UserProfileManager.restoreUserProfile(NoticiasActivity.this);
		}
		NoticiasParams params = new NoticiasParams(this, mCurrentUser.getCarpeta(), mCurrentUser.getId_centro());
		NoticiasTask task = new NoticiasTask("https://www.service-host.example/appmovil/", this);
		// Running on the thread pool executor lets the request proceed alongside other AsyncTasks
		// instead of queuing behind them on the default serial executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
