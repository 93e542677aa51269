/*
 * Lists a child's tutor reports in a pull-to-refresh list and opens the chosen one in
 * InformeInteriorFragment. The list is loaded with InformeTutorTask using the "carpeta" argument.
 * Tapping a report whose getLeido is "0" first calls InformeTask and opens the report only once
 * that call answers with code 0; any other report opens at once. The host must be a
 * MessagesMainActivity, which triggers the first load on tab 2 and handles pull-to-refresh.
 */
package com.dallanex.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallanex.android.R;
import com.dallanex.android.adapter.InformeTutorListAdapter;
import com.dallanex.android.model.InformeTutor;
import com.dallanex.android.model.ws_params.InformeParams;
import com.dallanex.android.model.ws_params.InformeTutorParams;
import com.dallanex.android.model.ws_result.InformeResult;
import com.dallanex.android.model.ws_result.InformeTutorResult;
import com.dallanex.android.tasks.InformeTask;
import com.dallanex.android.tasks.InformeTutorTask;
import com.dallanex.android.util.Constants;
import com.dallanex.android.view.activity.DallaNexBaseActivity;
import com.dallanex.android.view.activity.HomeActivity;
import com.dallanex.android.view.activity.MessagesMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class InformeFragment extends BaseFragment implements InformeTutorTask.InformeTutorCallback, InformeTask.InformeCallback {

	/******************************	Variables	******************************/
	
	private PullToRefreshListView mInformeTutorListView;
	private InformeTutorListAdapter mAdapter;
	
	private List<InformeTutor> mDataList;

	private TextView noDataTextView;
	
	/**
	 * The report last tapped; setInformeSeen, onInformeResult and onActivityResult all rely on it
	 * being set.
	 */
	private InformeTutor mSelectedItem;
	
	/*****************************************	Metodos	**************************************************/
	
	public static InformeFragment newInstance(String idPadre, String idHijo, String carpeta) {
	    InformeFragment f = new InformeFragment();

	    // Agregar bundles que seran usados por el fragment
	    Bundle args = new Bundle();
	    args.putString("idPadre", idPadre);
	    args.putString("idHijo", idHijo);
	    // Only idPadre, idHijo and carpeta are set, so pIdCentro and pDate stay null here. The
	    // centre id used by setInformeSeen comes from the item instead.
	    args.putString("carpeta", carpeta);
	    f.setArguments(args);

	    return f;
	}
	
	@Override
	protected void setupLayoutResource() {
		pResourceId = R.layout.fragment_informe;
	}
	
	@Override
	protected void initializeView() {
		pLoadingProgressBar = (ProgressBar)pRootView.findViewById(R.id.loadingProgressBar);
		pLoadingProgressBar.setVisibility(View.VISIBLE);
		
		mInformeTutorListView = (PullToRefreshListView)pRootView.findViewById(R.id.informeListView);
		mAdapter = new InformeTutorListAdapter(pActivity);
		mInformeTutorListView.setAdapter(mAdapter);
		mInformeTutorListView.getRefreshableView();
		
		noDataTextView = (TextView)pRootView.findViewById(R.id.noDataTextView);
		noDataTextView.setVisibility(View.GONE);
		
		// The load starts immediately only when tab 2 is visible.
		if (((MessagesMainActivity)pActivity).getVisibleTab() == 2) {
			callWebService();
		}
	}
	
	@Override
	public void callWebService() {
		if(pActivity != null) {
			InformeTutorParams params = new InformeTutorParams(pActivity, pIdPadre, pIdHijo, pCarpeta);
			InformeTutorTask task = new InformeTutorTask("https://www.backend.example/appmovil/", this);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful REQUEST_EXTERNAL_STORAGE result resumes opening the selected report, which
		// requires a tap to have set mSelectedItem first.
		if (requestCode == HomeActivity.REQUEST_EXTERNAL_STORAGE) {
			if(resultCode == Activity.RESULT_OK){  
				setInformeSeen();
			}
		}
	}
	
	public void onInformeTutorResult(InformeTutorResult result) {
		if (pLoadingProgressBar == null) return;
		
		((DallaNexBaseActivity) pActivity).activateRefreshButton();
		pLoadingProgressBar.setVisibility(View.GONE);
		mInformeTutorListView.onRefreshComplete();

		if (Constants.alertMessageConnection(pActivity, result)) return;
		
		if (result != null) {
			if (result.getList() != null) {
				// Si la respuesta es ok
				if (result.getCodigoRespuesta() == 0) {
					mDataList = result.getList();
					
					// Si la respuesta es vacia
					if(mDataList.isEmpty() && isAdded() && getActivity() != null) {
						noDataTextView.setVisibility(View.VISIBLE);
						mInformeTutorListView.setVisibility(View.GONE);
						pRootView.setBackgroundColor(getResources().getColor(R.color.white));
					} else {
						mAdapter.setData(mDataList);
						mAdapter.notifyDataSetInvalidated();
						mAdapter.notifyDataSetChanged();
						// Ajusta la altura del listview a su contenido
						mInformeTutorListView.getRefreshableView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
						mInformeTutorListView.getRefreshableView().requestLayout();
						mInformeTutorListView.setVisibility(View.VISIBLE);
						noDataTextView.setVisibility(View.GONE);
						mInformeTutorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The row id, not the position, picks the item, so this relies on
								// the adapter's ids matching its item indexes.
								mSelectedItem = (InformeTutor)mAdapter.getItem((int)id);
								setInformeSeen();
							}
						});
						
						mInformeTutorListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	
							@Override
							public void onRefresh(PullToRefreshBase<ListView> refreshView) {
								((MessagesMainActivity)pActivity).fetchData();
							}
	
						});			
					}
				}
			} 
		}
	}
	
	private void setInformeSeen() {
		// When getLeido returns "0", the InformeTask call goes first and the report opens only
		// from onInformeResult. Any other value opens it directly.
		if(mSelectedItem.getLeido().equals("0")) {
			InformeParams params = new InformeParams(pActivity, mSelectedItem.getId_centro(), mSelectedItem.getId_informe());
			InformeTask task = new InformeTask("https://www.backend.example/appmovil/", this);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);

		} else {
			goToDownload(mSelectedItem);
		}
	}
	
	// Llama al fragment de descarga
	private void goToDownload(InformeTutor informe) {
		Bundle args = new Bundle();
		args.putString("titulo", informe.getTitulo());
		args.putString("fichero", informe.getFichero());
		args.putString("texto", informe.getTexto());
		
		InformeInteriorFragment informeInteriorFragment = new InformeInteriorFragment();
		informeInteriorFragment.setArguments(args);
		// replace swaps out the current content of fragment_mainLayout, and addToBackStack lets
		// Back return to this list.
		getFragmentManager().beginTransaction()
	    .replace(R.id.fragment_mainLayout,informeInteriorFragment, "InformeInteriorFragment")
	    .addToBackStack("InformeInteriorFragment").commit();
	}

	@Override
	public void onInformeResult(InformeResult result) {
		if (result != null) {
			// Only code 0 opens the report; a null result or any other code leaves the list
			// showing with no message.
			if (result.getCodigoRespuesta() == 0) {
				goToDownload(mSelectedItem);
			}
		}
	}
}
