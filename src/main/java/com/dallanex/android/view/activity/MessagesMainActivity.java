/*
 * Hosts three screens for one child (daily sheet, messages and reports) in a pager that cannot be
 * swiped and is driven by action-bar tabs. Intent extras read in retrieveDataFromBundle feed
 * TabsPagerAdapter, and "selectedtab" picks the starting tab. Each tab selection hides the
 * keyboard, moves the pager, updates the adapter's current index, swaps the header and calls
 * fetchData, which reloads the visible fragment's web data for tabs 0 and 2. A download progress
 * dialog is opened through showDialogInActivity and closed in onDownloadFileCallbackResult.
 */
package com.dallanex.android.view.activity;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.ActionBar.TabListener;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dallanex.android.DallaNexApplication;
import com.dallanex.android.R;
import com.dallanex.android.adapter.TabsPagerAdapter;
import com.dallanex.android.fragments.FichaFragment;
import com.dallanex.android.fragments.InformeFragment;
import com.dallanex.android.tasks.DownloadFileFromURL;
import com.dallanex.android.util.CustomViewPager;

public class MessagesMainActivity extends DallaNexBaseActivity implements TabListener, DownloadFileFromURL.DownloadFileCallback, View.OnClickListener {

	public static final int PROGRESS_BAR_TYPE = 0;

	private ActionBar mActionBar;
	private TabsPagerAdapter mAdapter;
	private CustomViewPager mViewPager;
	private RelativeLayout mainRL;

	private String mName;
	private String mIdPadre;
	private String mIdHijo;
	private String mCarpeta;
	private String mIdCentro;
	private String mDate;
	private FrameLayout mBackButtonBox;
	private ImageView mBackButton;
	/**
	 * Starting tab from the intent: 0 daily sheet, 1 messages, 2 reports. It defaults to 0 when
	 * the extra is absent.
	 */
	private int mSelectedTab;

	/**
	 * Created by onCreateDialog and checked by onDownloadFileCallbackResult before dismissing.
	 */
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages_main);

		DallaNexApplication.getInstance().registerActivity(this);

		// Must come before initializeView, because the adapter is built with the ids read here.
		retrieveDataFromBundle();

		initializeView();

		initializeSlideMenu();

		// Needs mActionBar, which initializeView sets, so it has to run after it.
		changeHeaderForBaseScreen();

		Log.d("onCreate", "onCreate");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// Retrieving all the parameters that are passed in the launching intent
	private void retrieveDataFromBundle() {
		// Without an intent only a toast is shown, and the ids stay null when passed to the
		// adapter.
		if (getIntent() != null) {
			Intent i = getIntent();
			mName = i.getStringExtra("name");
			mIdPadre = i.getStringExtra("idpadre");
			mIdHijo = i.getStringExtra("idhijo");
			mCarpeta = i.getStringExtra("carpeta");
			mIdCentro = i.getStringExtra("idcentro");
			mSelectedTab = i.getIntExtra("selectedtab", 0);
			mDate = i.getStringExtra("date");
		} else {
			Toast.makeText(this, "Error: No details", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void fetchData() {
		// The index comes from the adapter, which onTabSelected keeps in step with the tab. The
		// messages tab (1) starts no web call here.
		int index = mAdapter.getCurrentIndex();
		switch (index) {
		case 0:
			// The casts rely on the adapter keeping FichaFragment at position 0 and
			// InformeFragment at position 2.
			FichaFragment ficha = (FichaFragment)mAdapter.getFragment(0);
			ficha.callWebService();
			break;

		case 1:
			break;

		case 2:
			InformeFragment informe = (InformeFragment)mAdapter.getFragment(2);
			informe.callWebService();
			break;
		}
		mAdapter.notifyDataSetChanged();

	}

	// Initialize all the view
	private void initializeView() {
		mViewPager = (CustomViewPager) findViewById(R.id.pager);
		mActionBar = getActionBar();
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager(), mIdPadre,
		                                mIdHijo, mCarpeta, mIdCentro, mDate);
		// Set before any tab is added so the adapter already knows the requested page when the
		// first tab callbacks arrive.
		mAdapter.setCurrentIndex(mSelectedTab);
		mainRL = (RelativeLayout) findViewById(R.id.messagesActivityRL);
		
		mViewPager.setAdapter(mAdapter);
		mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
        
        // Swiping is off, so the page changes only through tab selection in onTabSelected.
        mViewPager.setPagingEnabled(false);

        // Hides the container of the home view so the bar shows only the tabs and the custom
        // header.
        View nav = findViewById(android.R.id.home);
		((View)nav.getParent()).setVisibility(View.GONE);

		Tab tabFicha = mActionBar.newTab().setIcon(R.drawable.selector_ficha).setTabListener(this);
		Tab tabMensajes = mActionBar.newTab().setIcon(R.drawable.selector_tutore).setTabListener(this);
		Tab tabInforme = mActionBar.newTab().setIcon(R.drawable.selector_informe).setTabListener(this);

		// Adding the first tab to an empty bar selects it, which runs onTabSelected for position
		// 0. The switch below then moves to the requested tab.
		mActionBar.addTab(tabFicha);
		mActionBar.addTab(tabMensajes);
		mActionBar.addTab(tabInforme);

		switch (mSelectedTab) {

			case 0:
				logScreen(getString(R.string.GA_fichaDiariaFragment));
				mActionBar.selectTab(tabFicha);
				break;

			case 1:
				logScreen(getString(R.string.GA_mensajesFragment));
				mActionBar.selectTab(tabMensajes);
				break;

			case 2:
				logScreen(getString(R.string.GA_informesTutorFragment));
				mActionBar.selectTab(tabInforme);
				break;
		}

		// A limit of 3 keeps every page in memory, so switching tabs does not rebuild the
		// fragments.
		mViewPager.setOffscreenPageLimit(3);
	}

	/*
	 * Action bar tabs
	 */
	// There is no need of this here
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

	// When the selected Tab changes, It updates the respective Fragment in the
	// viewpager
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		// Hides any open keyboard before the page changes, so it does not stay over the new tab.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mViewPager.getWindowToken(), 0);
		
		mViewPager.setCurrentItem(tab.getPosition());
		if (mAdapter != null){
			mAdapter.setCurrentIndex(tab.getPosition());
		}
		switch (tab.getPosition()){
			case 0:
				logScreen(getString(R.string.GA_fichaDiariaFragment));
				changeHeaderForBaseScreen();
				break;

			case 1:
				logScreen(getString(R.string.GA_mensajesFragment));
				changeHeaderForBaseScreen();
				break;

			case 2:
				logScreen(getString(R.string.GA_informesTutorFragment));
				// On the reports tab, a non-empty fragment back stack means a detail view is open,
				// so the header with a back button is shown.
				if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
					changeHeaderForInterior();
				} else {
					changeHeaderForBaseScreen();
				}
				break;

		}
		this.fetchData();
	}

	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}

    public void onDownloadFileCallbackResult() {
        if ((mDialog != null) && mDialog.isShowing()) {
            // Closes the managed dialog through its id, which matches the one onCreateDialog
            // built.
            dismissDialog(PROGRESS_BAR_TYPE);
        }
    }

    /*
     * Header methods
     */
	public void changeHeaderForInterior() {
		LayoutInflater inflator = LayoutInflater.from(this);
		View headerView = inflator.inflate(R.layout.layout_header_interior, null);
		mActionBar.setCustomView(headerView);
		mActionBar.setDisplayShowCustomEnabled(true);
		initilizeHeaderTitle(mName);
        mBackButtonBox = (FrameLayout) findViewById(R.id.topBackHeader);
        mBackButtonBox.setOnClickListener(this);
        mBackButton = (ImageView) findViewById(R.id.header_back);
        mBackButtonBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mBackButton.setColorFilter(getResources().getColor(R.color.gray_dark), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case MotionEvent.ACTION_UP:
                        mBackButton.setColorFilter(null);
                        break;
                }
                return false;
            }
        });
	}

	/**
	 * Replaces the bar's custom view with the base header, then lets the base class wire it and
	 * set the child's name as title.
	 */
	public void changeHeaderForBaseScreen() {
		LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflator.inflate(R.layout.layout_header, null);
		mActionBar.setCustomView(headerView);
        mActionBar.setDisplayShowCustomEnabled(true);
        initializeHeader();
		initilizeHeaderTitle(mName);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackButtonBox) {
		    // Calls the superclass back handling directly for the header's back box.
		    super.onBackPressed();
		}
	}

	/*
	 * Getter operations
	 */

	public String getIdHijo() {
		return mIdHijo;
	}

	public void showDialogInActivity() {
		showDialog(PROGRESS_BAR_TYPE);
	}

	public int getVisibleTab(){
		return mAdapter.getCurrentIndex();
	}

	 /**
	  * Called by showDialog the first time an id is used. The dialog is kept in mDialog so the
	  * download callback can test whether it is showing.
	  */
	 @Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    case PROGRESS_BAR_TYPE:
	        mDialog = new ProgressDialog(MessagesMainActivity.this);
	        mDialog.setMessage(getString(R.string.downloadData));
	        mDialog.setCancelable(true);
	        mDialog.show();
	        return mDialog;
	    default:
	        return null;
	    }
	}

	/*
	 * Method operations: Void operations
	 */

	private void setMargins(View v, int l, int t, int r, int b) {
	    // Margins are applied only when the view's layout params support them; otherwise the view
	    // is left unchanged.
	    if (v.getLayoutParams() instanceof MarginLayoutParams) {
	        MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
	        p.setMargins(l, t, r, b);
	        v.requestLayout();
	    }
	}

}
