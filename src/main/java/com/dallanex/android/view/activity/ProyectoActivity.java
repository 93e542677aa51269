/*
 * Shows the current user's projects in a pull-to-refresh list and downloads the file of a tapped
 * project. initializeView calls fetchData, which hides the list, shows the spinner and starts a
 * ProyectoTask; the task answers through onProyectoResult, which fills the adapter and, on a
 * non-empty success, installs the tap and refresh listeners. A tap remembers the item in
 * mSelectedItem and calls goToDownload, which shows managed dialog PROGRESS_BAR_TYPE and runs
 * DownloadFileFromURL. That task's callback dismisses the dialog. onActivityResult retries the
 * remembered download when the storage request returns OK.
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
import com.dallanex.android.adapter.ProyectoListAdapter;
import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.Proyecto;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.model.ws_params.ProyectoParams;
import com.dallanex.android.model.ws_result.ProyectoResult;
import com.dallanex.android.tasks.DownloadFileFromURL;
import com.dallanex.android.tasks.ProyectoTask;
import com.dallanex.android.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ProyectoActivity extends DallaNexBaseActivity implements ProyectoTask.ProyectoCallback, DownloadFileFromURL.DownloadFileCallback {

    private ProyectoListAdapter mAdapter;
    /**
     * Last successful list from the server; it is replaced only when a response passes the success
     * check.
     */
    private List<Proyecto> mDataList;
    private PullToRefreshListView mProyectoListView;
    private ProgressBar mLoadingProgressBar;
    private TextView noDataTextView;
    private UserProfile mCurrentUser;

    /**
     * Created by onCreateDialog on the first showDialog(PROGRESS_BAR_TYPE);
     * onDownloadFileCallbackResult reads it, so it must not run before a download has started.
     */
    private ProgressDialog mDialog;
    public static final int PROGRESS_BAR_TYPE = 0;

    /**
     * Kept after the tap so onActivityResult can start the same download again.
     */
    private Proyecto mSelectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_proyecto);
        initializeSlideMenu();
        initializeHeader();
        initilizeHeaderTitle(HeaderText.PROYECTO);
        initializeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        logScreen(getString(R.string.GA_proyectoActivity));
    }

    @Override
    public void fetchData(){
        // Both the list and the empty text stay hidden until onProyectoResult decides which one to
        // show.
        mProyectoListView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.VISIBLE);

        // The profile is loaded once; later refreshes reuse the cached user.
        if(mCurrentUser == null) {
            mCurrentUser = UserProfileManager.restoreUserProfile(this);
        }

        ProyectoParams params = new ProyectoParams(this, mCurrentUser.getCarpeta(), mCurrentUser.getId_centro());

        ProyectoTask tr = new ProyectoTask("https://www.app-backend.example/appmovil/", this);
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        tr.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    private void initializeView(){
        mLoadingProgressBar = (ProgressBar)findViewById(R.id.loadingProgressBar);
        mProyectoListView = (PullToRefreshListView)findViewById(R.id.proyectoListView);
        noDataTextView = (TextView)findViewById(R.id.noDataTextView);

        mAdapter = new ProyectoListAdapter(this);
        mProyectoListView.setAdapter(mAdapter);

        fetchData();
    }

    @Override
    public void onProyectoResult(final ProyectoResult result) {

        mLoadingProgressBar.setVisibility(View.GONE);
        // Whatever came, the list shows again and can be refreshed again; an empty result hides it
        // below.
        mProyectoListView.setVisibility(View.VISIBLE);
        mProyectoListView.onRefreshComplete();
        activateRefreshButton();

        // When this helper returns true, the handler stops before any data is read, and the list
        // keeps its old contents.
        if (Constants.alertMessageConnection(this, result)) {
            return;
        }

        // Only response code 0 with a non-null list counts as success. Otherwise the list stays as
        // it was.
        if (result != null && result.getList() != null && result.getCodigoRespuesta() == 0) {
            mDataList = result.getList();
            // An empty list swaps the list for the no-data text; the adapter keeps its previous
            // data.
            if(mDataList.isEmpty()){
                noDataTextView.setVisibility(View.VISIBLE);
                mProyectoListView.setVisibility(View.GONE);
            }else{
                mAdapter.setData(mDataList);
                mProyectoListView.setVisibility(View.VISIBLE);
                noDataTextView.setVisibility(View.GONE);
                // Tells the list that its old rows are no longer valid, so it rebuilds them from
                // the new data.
                mAdapter.notifyDataSetInvalidated();

                // These listeners are set on each non-empty success, and each new one replaces the
                // one set before. Until the first such result, neither tapping a row nor pulling
                // to refresh does anything.
                mProyectoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        //Change the color of the selected item
                        ImageView image = (ImageView)((RelativeLayout)((RelativeLayout)view).getChildAt(0)).getChildAt(1);
                        image.clearColorFilter();

                        // The row id reported by the list, not the position, is cast to int and
                        // used as the adapter index.
                        mSelectedItem = (Proyecto) mAdapter.getItem((int)id);
                        goToDownload(mSelectedItem);

                    }
                });

                mProyectoListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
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

        // Dismisses only a dialog that is still on screen.
        if (mDialog.isShowing()) {
            dismissDialog(PROGRESS_BAR_TYPE);
        }
    }

    /**
     * The Activity calls this the first time showDialog gets a given id and reuses the returned
     * dialog on later calls.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case PROGRESS_BAR_TYPE: // we set this to 0
                mDialog = new ProgressDialog(this);
                mDialog.setMessage(getString(R.string.downloadData));
                // Cancelable lets the back key close the dialog; nothing here stops the running
                // download when it closes.
                mDialog.setCancelable(true);
                mDialog.show();
                return mDialog;
            default:
                return null;
        }
    }

    private void goToDownload(Proyecto project) {
        // starting new Async Task
        String[] urls = new String[1];
        // The download task takes a varargs String array; here it holds the single file reference
        // of the project.
        urls[0] = project.getFichero();

        showDialog(PROGRESS_BAR_TYPE);
        DownloadFileFromURL downloadTask = new DownloadFileFromURL(this);
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the external-storage request with RESULT_OK retries, and only if a project was
        // tapped before.
        if (requestCode == HomeActivity.REQUEST_EXTERNAL_STORAGE) {
            if (resultCode == RESULT_OK) {
                if(mSelectedItem != null) {
                    goToDownload(mSelectedItem);
                }
            }
        }
    }


}
