/*
 * Base for the app's screens. onCreate gets FirebaseAnalytics and calls
 * HttpsClient.generateUserAgent before any subclass setup. Subclasses call initializeSlideMenu,
 * initializeHeader and initilizeHeaderTitle after setContentView, since these look up views in the
 * content layout. The header refresh button calls the subclass's fetchData and disables itself
 * until activateRefreshButton is called. Back handling first closes an open menu, then pops the
 * nearest fragment back stack. Away from the novedades screen it otherwise reopens HomeActivity.
 * The HeaderText enum chooses the title string.
 */
package com.dallanex.android.view.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dallanex.android.R;
import com.dallanex.android.fragments.MenuLeftFragment;
import com.dallanex.android.util.HttpsClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.Iterator;
import java.util.List;

public abstract class DallaNexBaseActivity extends FragmentActivity {

	/**
	 * Stays null unless initializeSlideMenu ran. The back handlers check for null, but closeMenu
	 * and the menu button's click handler do not.
	 */
	protected SlidingMenu mMenu;
	private boolean isPrincipalFragment = true;
	/**
	 * Null when no title was given. onKeyDown uses that null to skip its custom back handling.
	 */
	private TextView mHeaderText;
	private ImageView mMenuButton;
	private ImageView pRefreshButton;
	protected FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		HttpsClient.generateUserAgent(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Imlementa el SlidingMenu en la actividad
	 */
	protected void initializeSlideMenu() {
		
		// Generate the Sliding Menu
		//TODO what happen if the Activity don't cal this method
		this.mMenu = new SlidingMenu(this);
		// The menu opens from the left, and with TOUCHMODE_MARGIN only a swipe that starts at the
		// screen edge opens it.
		mMenu.setMode(SlidingMenu.LEFT);
		mMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		// shadow
		mMenu.setShadowWidthRes(R.dimen.shadow_width);
		mMenu.setShadowDrawable(R.drawable.menu_shadow);
		// Behind options
		mMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mMenu.setFadeDegree(0.35f);
		mMenu.attachToActivity(this,SlidingMenu.SLIDING_WINDOW);
		mMenu.setMenu(R.layout.menu_left_frame);
		// The fragment goes into menu_left_frame, which exists only after setMenu has inflated
		// that layout, so this must follow setMenu.
		this.getSupportFragmentManager().beginTransaction().replace(R.id.menu_left_frame, new MenuLeftFragment()).commit();
	}

	/**
	 * Override del onBackPressed para cuando tengamos el menu desplegado y pulsemos hacia atras se nos oculte.
	 * En caso contrario que funcione como hasta la fecha.
	 */
	@Override
	public void onBackPressed() {
		FragmentManager _fragmentManager = this.getSupportFragmentManager();
		// Back is handled in this order: close the open menu, then pop any nested fragment back
		// stack, then use the default behaviour.
		if (this.mMenu != null && this.mMenu.isMenuShowing()) {
			this.mMenu.showContent();
		} else {
			if(onBackPressed(_fragmentManager)){return;}
			super.onBackPressed();
		}
	}
	
	/**
	 * Searches depth-first and pops the first non-empty back stack found, looking through the
	 * child managers of visible fragments only. Example: if the activity's stack has 0 entries and
	 * a visible fragment's child manager has 1, that child entry is popped and true is returned.
	 * It returns false when there is nothing to pop.
	 */
	private boolean onBackPressed(FragmentManager iFragmentManager){
		
		
		if(iFragmentManager != null){
			if (iFragmentManager.getBackStackEntryCount() > 0) {
				iFragmentManager.popBackStack();
				return true;
			}else {
				List<Fragment> _fragments = iFragmentManager.getFragments();
				if(_fragments != null && _fragments.size()>0){
					for (Iterator<Fragment> iterator = _fragments.iterator(); iterator.hasNext();) {
						Fragment _fragment = iterator.next();					
						if(_fragment != null && _fragment.isVisible()){
							if(onBackPressed(_fragment.getChildFragmentManager())){
								return true;
							}
						}
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Inicializa todo lo relacionado con la cabecera principal de la app
	 */
	protected void initializeHeader(){
		
		//Inicialization of the Menu button event
		this.mMenuButton = (ImageView) findViewById(R.id.header_menu);
		// Returning false leaves the event unconsumed, so the click listener below still fires;
		// the touch handler only tints the icon while pressed.
		this.mMenuButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					   // PRESSED
						DallaNexBaseActivity.this.mMenuButton.setColorFilter(DallaNexBaseActivity.this.getResources().getColor(R.color.gray_dark), PorterDuff.Mode.MULTIPLY);
						
					   return false;
	
					case MotionEvent.ACTION_UP:
					   // RELEASED
						DallaNexBaseActivity.this.mMenuButton.setColorFilter(null);
					  
					   return false;
				}
				return false;
			}
		});
		this.mMenuButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mMenu.showMenu();
			}
		});
		
		//Refresh Data Button
		this.pRefreshButton = (ImageView) findViewById(R.id.header_refresh);
		// This handler returns true, consuming every event, so the refresh action runs from
		// ACTION_UP rather than from a click listener.
		this.pRefreshButton.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					   // PRESSED
						DallaNexBaseActivity.this.pRefreshButton.setColorFilter(DallaNexBaseActivity.this.getResources().getColor(R.color.gray_dark));
					   return true;
					case MotionEvent.ACTION_UP:
					   // RELEASED
						DallaNexBaseActivity.this.pRefreshButton.setColorFilter(null);
						fetchData();
						// A disabled view does not deliver touches to its OnTouchListener, so
						// further refreshes are blocked until a subclass calls
						// activateRefreshButton.
						DallaNexBaseActivity.this.pRefreshButton.setEnabled(false);
						return true;
				}
				return true;
			}
		});
	}

	/**
	 * The font is loaded from assets on each call. The enum overload maps its value through
	 * updateHeadeterText, while the String overload below sets the text directly.
	 */
	public void initilizeHeaderTitle(HeaderText iHeaderText){
		
		if(iHeaderText == null){
			this.mHeaderText = null;
		} else{
			//Initialize the header text
			this.mHeaderText = (TextView) findViewById(R.id.header_text);
			Typeface _typeFace = Typeface.createFromAsset(getResources().getAssets(), "helveticaroman.otf");
			this.mHeaderText.setTypeface(_typeFace);
			
			updateHeadeterText(iHeaderText);
		}
		
	}
	
	public void initilizeHeaderTitle(String iHeaderText){
		
		if(iHeaderText == null){
			this.mHeaderText = null;
		} else{
			//Initialize the header text
			this.mHeaderText = (TextView) findViewById(R.id.header_text);
			Typeface _typeFace = Typeface.createFromAsset(getResources().getAssets(), "helveticaroman.otf");
			this.mHeaderText.setTypeface(_typeFace);
			
			this.mHeaderText.setText(iHeaderText);
		}
		
	}
	
	/**
	 * Cerrar menu
	 */
	public void closeMenu(){
		// Flips the menu between open and closed; initializeSlideMenu must have run first.
		mMenu.toggle();
	}
	
	protected void updateHeadeterText(HeaderText iHeaderText){

		switch (iHeaderText) {
		case NOVEDADES:
			this.mHeaderText.setText(this.getString(R.string.novedadesText));
			break;

		case PROGRAMA:
			this.mHeaderText.setText(this.getString(R.string.programaText));
			break;
			
		case COMIDAS:
			this.mHeaderText.setText(this.getString(R.string.menusComidasText));
			break;
			
		case IMPRESOS:
			this.mHeaderText.setText(this.getString(R.string.impresosText));
			break;
			
		case NOTICIAS:
			this.mHeaderText.setText(this.getString(R.string.noticiasText));
			break;
	
		case GALERIA:
			this.mHeaderText.setText(this.getString(R.string.galeriasText));
			break;
	
		case CALENDAR:
			// CALENDAR reuses the GA_calendarioActivity string that CalendarActivity also logs as
			// its screen name.
			this.mHeaderText.setText(this.getString(R.string.GA_calendarioActivity));
			break;
			
		case NORMAS:
			this.mHeaderText.setText(this.getString(R.string.normasText));
			break;
	
		case PROYECTO:
			this.mHeaderText.setText(this.getString(R.string.proyectoText));
			break;
		
		case CONTACTA:
			this.mHeaderText.setText(this.getString(R.string.contactaText));
			break;
			
		case ACTIV_ESPECIALES:
			this.mHeaderText.setText(this.getString(R.string.actividadesEspecialesText));
			break;
			
		case ACTIV_EXTRA:
			this.mHeaderText.setText(this.getString(R.string.actividadesExtraescoleresText));
			break;
			
		default:
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
	  // A repeat count of 0 ignores auto-repeated key events from a held back key.
	  if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && this.mHeaderText != null)
	  {
		  // The screen is identified by the header text. The audio screen always gets the default
		  // back handling, as does a screen without a header text or with its menu open.
		  if(this.mHeaderText.getText().equals(this.getString(R.string.audioActivityHeaderText)))
			  return super.onKeyDown(keyCode, event);
		  // Away from the novedades screen, with the menu closed and no back stack entry to pop,
		  // back opens HomeActivity and finishes this screen instead of leaving the app.
		  if(!this.mHeaderText.getText().equals(this.getString(R.string.novedadesText)) && !(this.mMenu != null && this.mMenu.isMenuShowing())){
			  	// A nested fragment back stack is popped before falling back to HomeActivity.
			  	if (onBackPressed(this.getSupportFragmentManager())) return true;
			  	Intent _intentHome = new Intent(this, HomeActivity.class);
				this.startActivity(_intentHome);
				this.finish();
				return true;
		  }
	    
	  }
	  return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Method for refresh the current data
	 */
	public abstract void fetchData();

	/**
	 * Re-enables the button that the refresh touch handler disables; subclasses call this when
	 * their data request completes.
	 */
	public void activateRefreshButton(){
		this.pRefreshButton.setEnabled(true);
	}
	
	public void logScreen(String iName){
		
		Bundle _bundle = new Bundle();
	    // Spaces become underscores in the screen name, for example "Mi Agenda" is logged as
	    // "Mi_Agenda".
	    _bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, iName.replace(" ", "_"));
		_bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
	    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, _bundle);
	}
	
	/**
	 * Each value has its own title string in updateHeadeterText.
	 */
	public enum HeaderText {
		NOVEDADES, PROGRAMA, COMIDAS, IMPRESOS, NOTICIAS, GALERIA, CALENDAR, NORMAS, PROYECTO, CONTACTA, ACTIV_ESPECIALES, ACTIV_EXTRA
	}
	
	public enum HeaderColor {
		WHITE
	}
	
	
}
