/*
 * Lists the items fetched for the user's folder and centre, and downloads the file of a tapped
 * item. fetchData shows a spinner and runs an ImpresosTask on the thread pool, and
 * onImpresosResult fills the pull-to-refresh list and attaches its tap and refresh listeners. A
 * tap shows the managed progress dialog and then starts DownloadFileFromURL for that item's file.
 * The download's completion callback dismisses the dialog.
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
import com.dallanex.android.adapter.ImpresosListAdapter;
import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.Impresos;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.model.ws_params.ImpresosParams;
import com.dallanex.android.model.ws_result.ImpresosResult;
import com.dallanex.android.tasks.DownloadFileFromURL;
import com.dallanex.android.tasks.ImpresosTask;
import com.dallanex.android.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * Represents the impresos activity
 */
public class ImpresosActivity extends DallaNexBaseActivity implements ImpresosTask.ImpresosCallback, DownloadFileFromURL.DownloadFileCallback {

    //Views
    private TextView noDataTextView;
    /**
     * Shown, hidden and given its listeners by onImpresosResult.
     */
    private PullToRefreshListView mImpresosListView;
    private ImpresosListAdapter mAdapter;

    private UserProfile mCurrentUser;
    private ProgressBar mLoadingProgressBar;
    private List<Impresos> mDataList;
    /**
     * Stored on each tap so that onActivityResult can restart the same download.
     */
    private Impresos mSelectedItem;


    // Progress Dialog
    private ProgressDialog mDialog;
    // Progress dialog type (0 - download progress dialog)
    public static final int PROGRESS_BAR_TYPE = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_impresos);
        initializeSlideMenu();
        initializeHeader();
        initilizeHeaderTitle(HeaderText.IMPRESOS);
        // initializeView ends with fetchData, so the list starts loading during onCreate.
        initializeView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        logScreen(getString(R.string.GA_impresosActivity));
    }

    @Override
    public void fetchData() {

        mImpresosListView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);
        mLoadingProgressBar.setVisibility(View.VISIBLE);

        // Restored only on the first fetch; later refreshes reuse the same profile object.
        if (mCurrentUser == null) {
            //Recuperamos el perfil guardado
            mCurrentUser = UserProfileManager.restoreUserProfile(this);
        }
        ImpresosParams params = new ImpresosParams(this, mCurrentUser.getCarpeta(), mCurrentUser.getId_centro());
        // Runs on the shared thread pool; this activity receives the result through
        // onImpresosResult.
        new ImpresosTask("https://api.nursery-app.example/appmovil/", this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Method that initializes all vies
     */
    private void initializeView() {

        mLoadingProgressBar = findViewById(R.id.loadingProgressBar);
        mImpresosListView = findViewById(R.id.impresoListView);
        noDataTextView = findViewById(R.id.noDataTextView);

        //Initialize ListView data structure, Adapater and pull refresh
        mAdapter = new ImpresosListAdapter(this);
        mImpresosListView.setAdapter(mAdapter);
        mImpresosListView.getRefreshableView();

        // Comes after every view lookup, because fetchData changes the visibility of the list, the
        // empty message and the spinner.
        fetchData();
    }

    @Override
    public void onImpresosResult(ImpresosResult result) {
        // The spinner, refresh button, pull-to-refresh and list are reset before the early
        // returns, so a failed call never leaves the spinner running or the screen blank; an empty
        // result hides the list below.
        mLoadingProgressBar.setVisibility(View.GONE);
        activateRefreshButton();
        mImpresosListView.setVisibility(View.VISIBLE);
        mImpresosListView.onRefreshComplete();
        // A true return from Constants.alertMessageConnection stops here, after the spinner and
        // the list have already been reset.
        if(Constants.alertMessageConnection(this, result)) return;
        // Response code 0 is the only accepted success; any other outcome leaves the adapter's old
        // data in place.
        if(result==null || result.getList()==null || result.getCodigoRespuesta()!=0) {
            //No hemos recibido correctamente la respuesta del servidor
            return;
        }
        mDataList = result.getList();

        // An empty list returns before any listeners are attached, so after an empty first load
        // the list has no refresh listener.
        if(mDataList.isEmpty()) {
            noDataTextView.setVisibility(View.VISIBLE);
            mImpresosListView.setVisibility(View.GONE);

        } else {
            mAdapter.setData(mDataList);
            mImpresosListView.setVisibility(View.VISIBLE);
            noDataTextView.setVisibility(View.GONE);
            // Makes the ListView rebuild every row from the new data.
            mAdapter.notifyDataSetInvalidated();
            mImpresosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //Vamos a la actividad de destino con la información del elemento seleccionado
                    ImageView ivDownload = (ImageView) ((RelativeLayout) view).getChildAt(1);
                    // Casts the row to RelativeLayout and takes its second child as the download
                    // icon, so a row with a different layout would throw ClassCastException. The
                    // icon's tint is cleared on tap.
                    ivDownload.clearColorFilter();

                    mSelectedItem = (Impresos) mAdapter.getItem((int) id);
                    // The item is stored first, so a later onActivityResult can retry the same
                    // download.
                    goToDownload(mSelectedItem);
                }
            });

            //Escuchador de refresco
            mImpresosListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                    // A pull runs the full fetch again, which hides the list until the new result
                    // arrives.
                    fetchData();
                }
            });

        }
    }

    @Override
    public void onDownloadFileCallbackResult() {
        // mDialog is set by onCreateDialog when showDialog is first called, and a download is
        // started only after that call.
        if(mDialog.isShowing()) dismissDialog(PROGRESS_BAR_TYPE);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // The framework calls onCreateDialog only the first time showDialog uses an id and
            // reuses the returned dialog afterwards, so mDialog keeps pointing at that same
            // dialog.
            case PROGRESS_BAR_TYPE: // we set this to 0
                mDialog = new ProgressDialog(this);
                mDialog.setMessage(getString(R.string.downloadData));
                // Cancelable, so the back key closes the dialog without stopping the running
                // download.
                mDialog.setCancelable(true);
                mDialog.show();
                return mDialog;
            default:
                // Any other id has no dialog.
                return null;
        }
    }

        /**
         * Method that download the file associated with the object
         */
        private void goToDownload(Impresos selectedItem) {
            String url = selectedItem.getFichero();
            // The task takes its URLs as varargs, so the single file URL is wrapped in a
            // one-element array.
            String[] urls = new String[]{url};
            // The dialog is shown before the task starts, so the completion callback always finds
            // mDialog set.
            showDialog(PROGRESS_BAR_TYPE);
            new DownloadFileFromURL(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urls);
        }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Restarts the last tapped download only for the storage request code with RESULT_OK.
        if (requestCode == HomeActivity.REQUEST_EXTERNAL_STORAGE && resultCode == Activity.RESULT_OK) {
            if (mSelectedItem != null) {
                goToDownload(mSelectedItem);
            }
        }
    }
}
