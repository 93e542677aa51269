/*
 * Shows one day's Ficha entries for a child in a pull-to-refresh list, with a header naming that
 * day and arrows that move to the previous or next day the backend reports. callWebService sends
 * FichaParams through FichaTask. onFichaResult then fills the adapter, the header and the arrow
 * states. Each arrow stores its date in pDate and calls the service again. The host must be a
 * MessagesMainActivity, which decides through tab 0 whether the first load happens at creation,
 * and handles pull-to-refresh through fetchData.
 */
package com.dallanex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.android.R;
import com.dallanex.android.adapter.FichaListAdapter;
import com.dallanex.android.model.Ficha;
import com.dallanex.android.model.ws_params.FichaParams;
import com.dallanex.android.model.ws_result.FichaResult;
import com.dallanex.android.tasks.FichaTask;
import com.dallanex.android.util.BCDateFormatter;
import com.dallanex.android.util.Constants;
import com.dallanex.android.view.activity.DallaNexBaseActivity;
import com.dallanex.android.view.activity.MessagesMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FichaFragment extends BaseFragment implements FichaTask.FichaCallback, View.OnClickListener {

	/******************************	Variables	******************************/
	
	private PullToRefreshListView mFichaListView;
	private FichaListAdapter mAdapter;
	private TextView mDayOfWeekTextView;
	private TextView mCompleteDayTextView;
	private TextView noDataTextView;
	private ImageButton mLeftArrowImageButton;
	private ImageButton mRightArrowImageButton;
	
	// Layout
	private RelativeLayout headerFecha;
	
	private List<Ficha> mDataList;
	/**
	 * Neighbour dates from the last non-empty result. When a new result has no neighbour, the old
	 * value stays here but the matching arrow is disabled.
	 */
	private String mAnteriorDate;
	private String mSiguienteDate;
	
	/*****************************************	Metodos	**************************************************/
	
	public static FichaFragment newInstance(String idPadre, String idHijo, String idCentro, String date) {
	    FichaFragment f = new FichaFragment();

	    // Agregar bundles que seran usados por el fragment
	    Bundle args = new Bundle();
	    args.putString("idPadre", idPadre);
	    args.putString("idHijo", idHijo);
	    args.putString("idCentro", idCentro);
	    // No "carpeta" key is set, so pCarpeta stays null for this fragment.
	    args.putString("date", date);
	    f.setArguments(args);

	    return f;
	}
	
	@Override
	protected void setupLayoutResource() {
		pResourceId = R.layout.fragment_ficha;
	}
	
	@Override
	protected void initializeView() {
		mDayOfWeekTextView = (TextView)pRootView.findViewById(R.id.dayOfWeekFecha);
		mCompleteDayTextView = (TextView)pRootView.findViewById(R.id.completeDayFecha);
		mLeftArrowImageButton = (ImageButton)pRootView.findViewById(R.id.leftArrowFicha);
		mLeftArrowImageButton.setOnClickListener(this);
		mRightArrowImageButton = (ImageButton)pRootView.findViewById(R.id.rightArrowFicha);
		mRightArrowImageButton.setOnClickListener(this);
		
		pLoadingProgressBar = (ProgressBar)pRootView.findViewById(R.id.loadingProgressBar);
		// The spinner stays visible until onFichaResult hides it, whether or not the load below is
		// started.
		pLoadingProgressBar.setVisibility(View.VISIBLE);
		
		mFichaListView = (PullToRefreshListView)pRootView.findViewById(R.id.fichaListView);
		mAdapter = new FichaListAdapter(pActivity);
		mFichaListView.setAdapter(mAdapter);
		mFichaListView.getRefreshableView();

		// The font is loaded from assets on each view creation and applied only to the two header
		// date texts.
		Typeface font = Typeface.createFromAsset(pActivity.getApplicationContext().getResources().getAssets(), "helveticamd.otf");
		mDayOfWeekTextView.setTypeface(font);
		mCompleteDayTextView.setTypeface(font);
		
		// Shows the requested date straight away; onFichaResult later replaces it with the date of
		// the first returned entry.
		showDateInHeader(pDate);
		
		headerFecha = (RelativeLayout)pRootView.findViewById(R.id.headerFecha);
		
		noDataTextView = (TextView)pRootView.findViewById(R.id.noDataTextView);
		noDataTextView.setVisibility(View.GONE);
		
		// The load starts here only when tab 0 is visible; otherwise the spinner waits for another
		// call to callWebService. The cast fails if the registered activity is not a
		// MessagesMainActivity.
		if (((MessagesMainActivity)pActivity).getVisibleTab() == 0) {
			callWebService();
		}
	}
	
	@Override
	public void callWebService() {
		if(pActivity != null) {
			FichaParams params = new FichaParams(pActivity, pIdPadre, pIdHijo ,pIdCentro , pDate);
			FichaTask task = new FichaTask("https://www.backend.example/appmovil/", this);
			// THREAD_POOL_EXECUTOR lets this request run in parallel with other AsyncTasks instead
			// of queuing behind them on the serial executor. The result comes back through
			// onFichaResult.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	public void onFichaResult(FichaResult result) {
		// A null spinner means initializeView has not run, so there are no views to update.
		if (pLoadingProgressBar == null) return;
		
		((DallaNexBaseActivity) pActivity).activateRefreshButton();
		pLoadingProgressBar.setVisibility(View.GONE);
		mFichaListView.onRefreshComplete();

		// A true return from this helper ends handling here, after the spinner and the refresh
		// state were already reset above.
		if (Constants.alertMessageConnection(getActivity(), result)) return;

		if (result != null) {
			if (result.getList() != null) {
				// Si la respuesta es ok
				if (result.getCodigoRespuesta() == 0) {
					if (isAdded() && getActivity() != null) {
						mDataList = result.getList();
						
						// Si la respuesta es vacia
						if(mDataList.isEmpty()) {
							// An empty day hides both the list and the date header, leaving only
							// the no-data text.
							noDataTextView.setVisibility(View.VISIBLE);
							mFichaListView.setVisibility(View.GONE);
							headerFecha.setVisibility(View.GONE);
						} else {
							mAdapter.setData(mDataList);
							// Calling notifyDataSetInvalidated and then notifyDataSetChanged makes
							// the list rebuild its rows from the new data.
							mAdapter.notifyDataSetInvalidated();
							mAdapter.notifyDataSetChanged();
							mFichaListView.setVisibility(View.VISIBLE);
							noDataTextView.setVisibility(View.GONE);
							headerFecha.setVisibility(View.VISIBLE);
							
							// The first entry alone supplies the header date and both neighbour
							// dates for the whole list.
							showDateInHeader(mDataList.get(0).getFecha());
							
							// Habilitar o no botones laterales
							if(mDataList.get(0).getFecha_anterior().equals("")) {
								setImageButtonEnabled(pActivity, false, mLeftArrowImageButton, R.drawable.leftarrow);	
							} else {
								mAnteriorDate = mDataList.get(0).getFecha_anterior();
								setImageButtonEnabled(pActivity, true, mLeftArrowImageButton, R.drawable.leftarrow);
							}
							
							if(mDataList.get(0).getFecha_siguiente().equals("")) {
								setImageButtonEnabled(pActivity, false, mRightArrowImageButton, R.drawable.rightarrow);	
							} else {
								mSiguienteDate = mDataList.get(0).getFecha_siguiente();
								setImageButtonEnabled(pActivity, true, mRightArrowImageButton, R.drawable.rightarrow);
							}
							
							
							// Set again on every non-empty result. It refetches through the
							// activity instead of calling callWebService directly.
							mFichaListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
		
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
	}
	
	public void showDateInHeader(String date) {
		// Mostrar los datos de la fecha
		if (date != null) {

			// The input must be in yyyy-MM-dd form. EEEE prints the full weekday name in the
			// default locale, and the dd/MM/yyyy text is passed to BCDateFormatter with the
			// app_date_format string.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		    Date mDate = null;
			try {
				mDate = dateFormat.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		    SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
			String dayOfTheWeek = simpleDateformat.format(mDate);
			mDayOfWeekTextView.setText(dayOfTheWeek);
			
			SimpleDateFormat formatterDate = new SimpleDateFormat("dd/MM/yyyy"); 
			mCompleteDayTextView.setText(BCDateFormatter.formatDate(getString(R.string.app_date_format), formatterDate.format(mDate)));
		}
	}
	
	/**
	 * Disabling swaps in a grey copy of the icon instead of relying on the button's own disabled
	 * look. A null context or button does nothing.
	 */
	public static void setImageButtonEnabled(Context ctxt, boolean isEnabled, ImageButton imgButton, int resourceId) {
		if (ctxt != null && imgButton != null) {
			imgButton.setEnabled(isEnabled);
	        Drawable originalIcon = ctxt.getResources().getDrawable(resourceId);
	        Drawable icon = isEnabled ? originalIcon : convertDrawableToGrayScale(originalIcon);
	        imgButton.setImageDrawable(icon);
		}
    }

	public static Drawable convertDrawableToGrayScale(Drawable drawable)
    {
        if (drawable == null)
            return null;

        // mutate gives this drawable its own state, so the grey filter does not spread to other
        // drawables loaded from the same resource.
        Drawable res = drawable.mutate();
        // SRC_IN keeps the icon's alpha and paints every visible pixel grey, so the arrow keeps
        // its shape.
        res.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        return res;
    }

	@Override
	public void onClick(View v) {
		if (v == mLeftArrowImageButton) {
			// Only enabled buttons reach here. pDate takes the neighbour date from the last
			// result, and the reload then shows that day.
			pDate = mAnteriorDate;
			pLoadingProgressBar.setVisibility(View.VISIBLE);
			callWebService();
		} else if (v == mRightArrowImageButton) {
			pDate = mSiguienteDate;
			pLoadingProgressBar.setVisibility(View.VISIBLE);
			callWebService();
		}
	}
}
