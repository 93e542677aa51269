/*
 * Shows a pull-to-refresh list of special activities for the current user, loaded by a background
 * task, and opens a detail screen for a tapped entry. onCreate builds the view, and the view setup
 * calls fetchData at its end. fetchData swaps the list for a spinner and starts
 * ActivEspecialesTask. The task's callback, onActivEspecialesResult, shows the list again, turns
 * the parents-attend field into localized yes/no text and installs the click and refresh
 * listeners. A tap stores the item in mSelectedItem and packs its fields into an
 * ItemDetailsWrapper extra for ActivEspecialesActivityInterior; onActivityResult repeats that
 * navigation for a matching request code.
 */
package com.dallanex.android.view.activity;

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
import com.dallanex.android.adapter.ActivEspecialesListAdapter;
import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.ActivEspeciales;
import com.dallanex.android.model.ActivInteriorListItem;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.model.ws_params.ActivEspecialesParams;
import com.dallanex.android.model.ws_result.ActivEspecialesResult;
import com.dallanex.android.tasks.ActivEspecialesTask;
import com.dallanex.android.util.Constants;
import com.dallanex.android.util.ItemDetailsWrapper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the task callback so ActivEspecialesTask can hand its result back to this screen on
 * completion.
 */
public class ActivEspecialesActivity extends DallaNexBaseActivity implements ActivEspecialesTask.ActivEspecialesCallback{

	private PullToRefreshListView mActivEspecialesListView;
	private ProgressBar mLoadingProgressBar;
	private TextView noDataTextView;

	private ActivEspecialesListAdapter mAdapter;
	/**
	 * Holds the last list accepted from a result with response code 0. Its parent-attendance
	 * values are rewritten in place before the adapter receives it.
	 */
	private List<ActivEspeciales> mDataList;
	/**
	 * Holds the item tapped most recently, so that onActivityResult can open its detail screen
	 * again.
	 */
	private ActivEspeciales mSelectedItem;

	/**
	 * Stays null until fetchData first restores it through UserProfileManager, and is reused on
	 * every later refresh.
	 */
	private UserProfile mCurrentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView adds content, otherwise
		// Android rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activespeciales);

		initializeSlideMenu();
		initializeHeader();

		initilizeHeaderTitle(HeaderText.ACTIV_ESPECIALES);

		// The first load starts from inside initializeView, so fetching begins as the last step of
		// onCreate.
		initializeView();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen is logged, not only the first
        // creation.
        logScreen(getString(R.string.GA_actividadesEspecialesActivity));
    }

    @Override
	public void fetchData() {
		mActivEspecialesListView.setVisibility(View.GONE);
		noDataTextView.setVisibility(View.GONE);
		mLoadingProgressBar.setVisibility(View.VISIBLE);

		//If the caller didn't save the userProfile we recover it here
		if (mCurrentUser == null) {
			mCurrentUser = UserProfileManager.restoreUserProfile(this);
		}

		// The request is keyed by the user's carpeta and id_centro. Because the thread-pool
		// executor is used, a refresh can start while an earlier request is still running.
		ActivEspecialesParams params = new ActivEspecialesParams(this, mCurrentUser.getCarpeta(), mCurrentUser.getId_centro());
		new ActivEspecialesTask("https://www.nursery-app.example/appmovil/", ActivEspecialesActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	private void initializeView(){
		mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		mActivEspecialesListView = (PullToRefreshListView) findViewById(R.id.activEspecialesListView);

		noDataTextView = (TextView) findViewById(R.id.noDataTextView);

		//A new listAdapter
		mAdapter = new ActivEspecialesListAdapter(ActivEspecialesActivity.this);

		//Set the list adapter of the listview
		mActivEspecialesListView.setAdapter(mAdapter);
		mActivEspecialesListView.getRefreshableView();

		fetchData();
	}

	@Override
	public void onActivEspecialesResult(ActivEspecialesResult result) {
		mLoadingProgressBar.setVisibility(View.GONE);
		// Whatever came, the list shows again and can be refreshed again; an empty result hides it
		// below.
		mActivEspecialesListView.setVisibility(View.VISIBLE);
		mActivEspecialesListView.onRefreshComplete();
		activateRefreshButton();

		// When alertMessageConnection returns true, the method stops here, and the list keeps
		// whatever data it already had.
		if(Constants.alertMessageConnection(ActivEspecialesActivity.this, result)){
			return;
		}

		if(result!=null){
			if (result.getList()!=null) {
				// Only response code 0 with a list reaches the screen. On any other outcome the
				// list stays as it was.
				if(result.getCodigoRespuesta()==0){
					mDataList = result.getList();

					if (!mDataList.isEmpty()) {
						// Only the two exact values are replaced by resource strings; any other
						// value passes through unchanged. For example, an item whose value is "No"
						// ends up with getString(R.string.no).
						for(int index = 0; index < mDataList.size(); index ++){
							if (mDataList.get(index).getAsistir_padres().equals("Sí")) {
								mDataList.get(index).setAsistir_padres(getString(R.string.yes));
							}
							if (mDataList.get(index).getAsistir_padres().equals("No")) {
								mDataList.get(index).setAsistir_padres(getString(R.string.no));
							}
						}
						mAdapter.setData(mDataList);
						mActivEspecialesListView.setVisibility(View.VISIBLE);
						noDataTextView.setVisibility(View.GONE);
						// Tells the adapter to rebuild its rows from the list that was just set.
						mAdapter.notifyDataSetInvalidated();

						//ClickListener for list
						mActivEspecialesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
													int position, long id) {
								// The row id, cast to int, serves as the adapter index for the
								// tapped item.
								mSelectedItem = (ActivEspeciales) mAdapter.getItem((int)id);
								goToActivEspecialesInterior(mSelectedItem);
							}
						});

						mActivEspecialesListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
							@Override
							public void onRefresh(PullToRefreshBase<ListView> refreshView) {
								fetchData();
							}
						});
					}
					else {
						// A successful but empty list shows the no-data text in place of the list.
						noDataTextView.setVisibility(View.VISIBLE);
						mActivEspecialesListView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Builds the detail rows in a fixed order: date, optional schedule, parents, classrooms,
	 * optional material, then the body text. For example, an item with an empty horario and an
	 * empty material yields four rows.
	 */
	private void goToActivEspecialesInterior(ActivEspeciales item){
		final Intent activEspecialesIntent = new Intent(getApplicationContext(), ActivEspecialesActivityInterior.class);
		activEspecialesIntent.putExtra("title", item.getTitulo());
		activEspecialesIntent.putExtra("attachement", item.getFichero());
		activEspecialesIntent.putExtra("important", item.getImportante());

		//Create the array list for the adapter
		ArrayList<ActivInteriorListItem> elements = new ArrayList<ActivInteriorListItem>();

		ActivInteriorListItem fechaActivEspec;
		fechaActivEspec = new ActivInteriorListItem();
		fechaActivEspec.setTitle(getResources().getString(R.string.fechaActivEspecInterior));
		fechaActivEspec.setValue(item.getFecha());
		elements.add(fechaActivEspec);

		// Only an exactly empty schedule string leaves out the schedule row.
		if (!item.getHorario().equals("")) {
			ActivInteriorListItem horarioActivEspec;
			horarioActivEspec = new ActivInteriorListItem();
			horarioActivEspec.setTitle(getResources().getString(R.string.horarioActivEspecInterior));
			horarioActivEspec.setValue(item.getHorario());
			elements.add(horarioActivEspec);
		}

		ActivInteriorListItem padresActivEspec;
		padresActivEspec = new ActivInteriorListItem();
		padresActivEspec.setTitle(getResources().getString(R.string.padresActivEspecInterior));
		padresActivEspec.setValue(item.getAsistir_padres());
		elements.add(padresActivEspec);

		ActivInteriorListItem aulasActivEspec;
		aulasActivEspec = new ActivInteriorListItem();
		aulasActivEspec.setTitle(getResources().getString(R.string.aulasActivEspecInterior));
		aulasActivEspec.setValue(item.getAulas());
		elements.add(aulasActivEspec);

		if (!item.getMaterial().equals("")) {
			ActivInteriorListItem necesitanActivEspec;
			necesitanActivEspec = new ActivInteriorListItem();
			necesitanActivEspec.setTitle(getResources().getString(R.string.necesitanActivEspecInterior));
			necesitanActivEspec.setValue(item.getMaterial());
			elements.add(necesitanActivEspec);
		}

		ActivInteriorListItem textoActivEspec;
		textoActivEspec = new ActivInteriorListItem();
		// The body-text row is given an empty title, so only its value identifies it.
		textoActivEspec.setTitle("");
		textoActivEspec.setValue(item.getTexto());
		elements.add(textoActivEspec);

		final ItemDetailsWrapper mDetails = new ItemDetailsWrapper(elements);

		// This key must match the one ActivEspecialesActivityInterior reads with
		// getSerializableExtra.
		activEspecialesIntent.putExtra("activEspeialElements", mDetails);
		startActivity(activEspecialesIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with any other request code, or without RESULT_OK, is ignored, as is a result
		// that arrives before any item was tapped.
		if (requestCode == HomeActivity.REQUEST_EXTERNAL_STORAGE && resultCode == RESULT_OK){
			if (mSelectedItem != null) {
				goToActivEspecialesInterior(mSelectedItem);
			}
		}
	}
}
