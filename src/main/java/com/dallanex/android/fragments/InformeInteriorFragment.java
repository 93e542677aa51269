/*
 * Shows one report's detail screen: a title, optional body text and, when a file reference is
 * given, a tappable row that downloads it. onCreateView inflates the layout, binds the views
 * through initializeView, switches the host activity's header to its interior style and fills the
 * views from the fragment arguments. Pressing the row tints the download icon, and releasing it
 * calls onClick, which shows the activity's dialog and starts a background download. onDestroy
 * restores the base header. The host must be a MessagesMainActivity, because onCreateView, onClick
 * and onDestroy each cast getActivity() to it.
 */
package com.dallanex.android.fragments;

import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dallanex.android.R;
import com.dallanex.android.adapter.InformeTutorListAdapter;
import com.dallanex.android.model.InformeTutor;
import com.dallanex.android.tasks.DownloadFileFromURL;
import com.dallanex.android.view.activity.MessagesMainActivity;

import java.util.List;

public class InformeInteriorFragment extends Fragment implements View.OnClickListener {

    // Constants

    public final static String TAG = InformeInteriorFragment.class.getSimpleName();

    // Members

    private View mRootView;

    private InformeTutorListAdapter mAdapter;

    private List<InformeTutor> mDataList;
    
    private RelativeLayout mInformeInteriorLayout;
    
    private TextView mTitleInformeInterior, mTextoInformeInterior, mAttachInfoInformeInterior;
    
    private ListView mInformeInteriorTutorListView;
    
    private ProgressBar mLoadingProgressBar;
    
    private ImageView mDownloadInformeInterior;
    
    private String mTitulo, mFichero, mTexto;

    // Lifecycle

    @Override
    public View onCreateView(
            LayoutInflater inflater, 
            ViewGroup container, 
            Bundle savedInstanceState) {

        // Update the layout
        mRootView = inflater.inflate(R.layout.fragment_informe_interior, container, false);
        
        // Must run before the argument handling below, since it assigns the view fields used
        // there.
        initializeView();
        
        Bundle extras = getArguments();
        
        ((MessagesMainActivity)getActivity()).changeHeaderForInterior();
        
        // Without arguments the views keep their layout defaults and no click listener is set.
        if (extras != null) {
        	mTitulo = extras.getString("titulo");
        	mFichero = extras.getString("fichero");
        	mTexto = extras.getString("texto");
        	
        	mTitleInformeInterior.setText(mTitulo);
        	// Both "texto" and "fichero" are expected in the arguments, since equals is called on
        	// them directly.
        	if (!mTexto.equals("")) {
        		mTextoInformeInterior.setVisibility(View.VISIBLE);
        		mTextoInformeInterior.setText(mTexto);
        	}
        	else {
        		mTextoInformeInterior.setVisibility(View.GONE);
        	}
        	if (mFichero.equals("")) {
        		// INVISIBLE keeps the icon's space in the layout, unlike the GONE used for the
        		// text.
        		mDownloadInformeInterior.setVisibility(View.INVISIBLE);
        	}
        	else {
        		// The touch listener always calls performClick, but onClick only runs once this
        		// listener is set, so a row without a file does nothing when released.
        		mInformeInteriorLayout.setOnClickListener(this);
        		mDownloadInformeInterior.setVisibility(View.VISIBLE);
        		if (!mTexto.equals("")) {
        			// The attachment hint appears only when there is both body text and a file.
        			mAttachInfoInformeInterior.setVisibility(View.VISIBLE);
        		}
        	}
        }

        return mRootView;
    }
    
    private void initializeView() {
    	mTitleInformeInterior = (TextView) mRootView.findViewById(R.id.titleInformeInterior);
    	mTextoInformeInterior = (TextView) mRootView.findViewById(R.id.textoInformeInterior);
    	mAttachInfoInformeInterior = (TextView) mRootView.findViewById(R.id.attachInfoInformeInterior);
    	mDownloadInformeInterior = (ImageView) mRootView.findViewById(R.id.downloadInformeInterior);
    	
    	mInformeInteriorLayout = (RelativeLayout) mRootView.findViewById(R.id.informeInteriorLayout);
	    
    	mInformeInteriorLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					mDownloadInformeInterior.setColorFilter(getResources().getColor(R.color.gray_dark), PorterDuff.Mode.SRC_ATOP);
					
					break;

				case MotionEvent.ACTION_UP:
					
					// Returning true below consumes every event, so the normal click detection
					// never fires; this call is what delivers the click.
					mInformeInteriorLayout.performClick();

					mDownloadInformeInterior.setColorFilter(null);
					
					break;
				}
				
				return true;
			}
		});
    }

	@Override
	public void onClick(View v) {
		if (v == mInformeInteriorLayout) {
			((MessagesMainActivity)getActivity()).showDialogInActivity();
			// Descargando el archivo en una tarea en segundo plano
			DownloadFileFromURL downloadFileFromURL = new DownloadFileFromURL(getActivity());
			// The thread pool executor runs downloads in parallel instead of queuing them, and the
			// file reference is the task's single parameter.
			downloadFileFromURL.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mFichero);
		}
		
	}
	
	@Override
	public void onDestroy() {
		((MessagesMainActivity)getActivity()).changeHeaderForBaseScreen();
		super.onDestroy();
	}
	
}
