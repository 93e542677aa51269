/*
 * Template for the app's list fragments. onCreate copies the string arguments into protected
 * fields. onCreateView then asks the subclass for its layout id, inflates that layout, takes the
 * registered activity from DallaNexApplication and lets the subclass wire up its views. Subclasses
 * load their data through callWebService.
 */
package com.dallanex.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dallanex.android.DallaNexApplication;

public abstract class BaseFragment extends Fragment {
	
	/******************************	Variables	******************************/
	
	// Layout
	protected int pResourceId;
	protected View pRootView;
	protected ProgressBar pLoadingProgressBar;
	
	// Activity
	protected FragmentActivity pActivity;
		
	protected String pIdPadre;
	protected String pIdHijo;
	protected String pIdCentro;
	protected String pDate;
	protected String pCarpeta;
	
	/*****************************************	Metodos	**************************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Configura el layout
		setupLayoutResource();
		
		pRootView = inflater.inflate(pResourceId, container, false);
		// pActivity is the Activity held by DallaNexApplication, which need not be this fragment's
		// own host. It is set before initializeView so subclasses can use it there.
		pActivity = DallaNexApplication.getInstance().getRegisteredActivity();

		initializeView();
		
		return pRootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// getArguments must not be null, so fragments have to be built through a newInstance that
		// sets a Bundle. Any key the factory did not put reads as null.
		pIdPadre = getArguments().getString("idPadre");
		pIdHijo = getArguments().getString("idHijo");
		pIdCentro = getArguments().getString("idCentro");
		pDate = getArguments().getString("date");
		pCarpeta = getArguments().getString("carpeta");
		
	}
	
	/**
	 * Must assign pResourceId, because it runs before inflation. Without it, the default 0 is
	 * passed to inflate.
	 */
	protected abstract void setupLayoutResource();	
	
	protected abstract void initializeView();
	
	protected abstract void callWebService();
}
