/*
 * Shows the user's calendar list from a web service and downloads a file when the header row is
 * tapped. onCreate builds the menu and header, then initializeView creates the adapter and calls
 * fetchData. fetchData hides the list, shows the spinner and starts CalendarTask, which answers
 * through onCalendarResult. A tap on the matching row stores the item and calls goToDownload.
 * goToDownload opens the progress dialog and starts DownloadFileFromURL, whose callback dismisses
 * the dialog. A RESULT_OK for HomeActivity.REQUEST_EXTERNAL_STORAGE restarts the download of the
 * stored item.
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
import com.dallanex.android.adapter.CalendarListAdapter;
import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.Calendar;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.model.ws_params.CalendarParams;
import com.dallanex.android.model.ws_result.CalendarResult;
import com.dallanex.android.tasks.CalendarTask;
import com.dallanex.android.tasks.DownloadFileFromURL;
import com.dallanex.android.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * Activity donde se mostrara la agenda
 * 
 */
public class CalendarActivity extends DallaNexBaseActivity implements CalendarTask.CalendarCallback, DownloadFileFromURL.DownloadFileCallback {

	private PullToRefreshListView mCalendarListView;
	private ProgressBar mLoadingProgressBar;
	private TextView noDataTextView;
	private UserProfile mCurrentUser;
	private List<Calendar> mDataList;
	private CalendarListAdapter mAdapter;
	/**
	 * Row last chosen for download; kept in a field so onActivityResult can start the same
	 * download again.
	 */
	private Calendar mSelectedItem;
	/**
	 * Created by onCreateDialog on the first showDialog(PROGRESS_BAR_TYPE). It is null until then,
	 * so onDownloadFileCallbackResult relies on goToDownload having run first.
	 */
	private ProgressDialog mDialog;

	// progress bar type
	public static final int PROGRESS_BAR_TYPE = 0;

	/**
	 * Metodo que se llama al crear el activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Elimino la barra superior
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Cargo el contenido del Formulario
		setContentView(R.layout.activity_calendar);

		// setContentView must come first because the header methods look up views in that layout.
		// initializeView runs last because fetchData toggles its views, and the result callback
		// re-enables the refresh button that initializeHeader looks up.
		this.initializeSlideMenu();
		this.initializeHeader();
		this.initilizeHeaderTitle(HeaderText.CALENDAR);

		this.initializeView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Logged on every resume, so each return to this screen records another screen view.
		this.logScreen(this.getString(R.string.GA_calendarioActivity));
	}
	
	@Override
	public void fetchData() {
		this.mCalendarListView.setVisibility(View.GONE);
		this.noDataTextView.setVisibility(View.GONE);
		this.mLoadingProgressBar.setVisibility(View.VISIBLE);

		// The profile is restored once, on the first fetch, and reused on every refresh.
		if (this.mCurrentUser == null)
			this.mCurrentUser = UserProfileManager.restoreUserProfile(this);

		// The request is built from the user's getCarpeta() and getId_centro() values.
		CalendarParams _paramsCal = new CalendarParams(this, this.mCurrentUser.getCarpeta(), this.mCurrentUser
				.getId_centro());

		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
		// behind them on the default serial executor.
		CalendarTask _calendarTask = new CalendarTask("https://www.app.example/appmovil/", this);
		_calendarTask
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new CalendarParams[] { _paramsCal });
	}

	/**
	 * Inicializa las vistas
	 */
	private void initializeView() {

		this.mLoadingProgressBar = (ProgressBar) this.findViewById(R.id.loadingProgressBar);
		this.mCalendarListView = (PullToRefreshListView) this.findViewById(R.id.calendarListView);
		this.noDataTextView = (TextView) this.findViewById(R.id.noDataTextView);
		this.mAdapter = new CalendarListAdapter(this);
		this.mCalendarListView.setAdapter(mAdapter);
		this.mCalendarListView.getRefreshableView();

		this.fetchData();
	}

	/**
	 * Response callback from the CalendarTask
	 * 
	 * @param calendarResult
	 *            response/result from the endpoint
	 */
	@Override
	public void onCalendarResult(CalendarResult calendarResult) {

		this.mLoadingProgressBar.setVisibility(View.GONE);
		// Whatever came, the list shows again and can be refreshed again; an empty result hides it
		// below.
		this.mCalendarListView.setVisibility(View.VISIBLE);
		this.mCalendarListView.onRefreshComplete();
		this.activateRefreshButton();
		// When alertMessageConnection reports a connection problem, handling stops here and the
		// list stays visible with its old rows.
		if (Constants.alertMessageConnection(this, calendarResult)) {
			return;
		}

		// Success requires a list and response code 0. On any other result, the list stays as it
		// was.
		if (null != calendarResult && null != calendarResult.getList() && calendarResult.getCodigoRespuesta() == 0) {

			// Response parserd sucessfully

			this.mDataList = calendarResult.getList();
			// On an empty list, only the no-data text is shown. The adapter keeps its previous
			// rows, and the listeners below are installed only in the non-empty branch.
			if (this.mDataList.isEmpty()) {
				this.noDataTextView.setVisibility(View.VISIBLE);
				this.mCalendarListView.setVisibility(View.GONE);
			} else {
				this.mAdapter.setData(mDataList);
				this.mCalendarListView.setVisibility(View.VISIBLE);
				this.noDataTextView.setVisibility(View.GONE);
				this.mAdapter.notifyDataSetInvalidated();
				// Set again on each non-empty result, replacing the previous listener.
				this.mCalendarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
						// TODO: add the onclickitem in the
						// adapter
						if ((int) id == 0) {

							RelativeLayout _relativeContainer = (RelativeLayout) view;
							if (_relativeContainer.getChildAt(1) == null) {
								return;
							}
							ImageView _imageView = (ImageView) (_relativeContainer).getChildAt(1);
							_imageView.clearColorFilter();

							Calendar _selectedItem = (Calendar) mAdapter.getItem((int) id);

							// The download starts only when the row's title equals the
							// calendarTextHeader string.
							if (_selectedItem.getTitle().equals(getResources().getString(R.string.calendarTextHeader))) {

								mSelectedItem = _selectedItem;
								goToDownload(mSelectedItem);
							}
						}
					}
				});
				// A pull gesture calls fetchData, which hides the list until onCalendarResult
				// shows it again.
				this.mCalendarListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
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
		// Dismissed only if still showing, because the user may already have cancelled the dialog.
		if (this.mDialog.isShowing())
			this.dismissDialog(PROGRESS_BAR_TYPE);
	}

	/** Called when Dialog is created */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case PROGRESS_BAR_TYPE: // we set this to 0
			// The dialog is kept in mDialog so the download callback can check whether it is still
			// shown.
			this.mDialog = new ProgressDialog(this);
			this.mDialog.setMessage(this.getString(R.string.downloadData));
			this.mDialog.setCancelable(true);
			this.mDialog.show();
			return mDialog;
		default:
			return null;
		}
	}

	/**
	 * Muestra el dialogo de progreso y lanza la descarga del fichero del item indicado.
	 * 
	 * @param iSelectedItem
	 *            item cuyo valor es la URL a descargar
	 */
	private void goToDownload(Calendar iSelectedItem) {

		String _url = iSelectedItem.getValue();

		// DownloadFileFromURL takes its URL through the varargs String parameters, hence the
		// one-element array.
		String[] stringArray = new String[1];
		stringArray[0] = _url;
		this.showDialog(PROGRESS_BAR_TYPE);
		DownloadFileFromURL _downloadFile = new DownloadFileFromURL(this);
		_downloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stringArray);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The download is repeated only for this request code, only with RESULT_OK, and only if an
		// item was chosen earlier.
		if (requestCode == HomeActivity.REQUEST_EXTERNAL_STORAGE) {
			if (resultCode == RESULT_OK) {
				if(this.mSelectedItem != null)
					this.goToDownload(this.mSelectedItem);
			}
		}
	}
}
