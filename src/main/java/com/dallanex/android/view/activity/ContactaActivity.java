/*
 * Loads the contact details of the current user's centre and lists them as title and value rows in
 * a pull-to-refresh list. Tapping a phone row opens the dialer, and tapping an email row opens a
 * mail app. fetchData hides the list, shows the spinner, puts the user's name in the header and
 * starts a ContactaTask, whose answer reaches onContactaResult. That method flattens each Contacta
 * into rows through addIterContacta, in a fixed order, and hands them to the adapter attached in
 * initializeView. The click listener reads mDataContactList, so taps do nothing until a non-empty
 * answer has built it.
 */
package com.dallanex.android.view.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallanex.android.R;
import com.dallanex.android.adapter.ContactaListAdapter;
import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.Contacta;
import com.dallanex.android.model.ContactaListItem;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.model.ws_params.ContactaParams;
import com.dallanex.android.model.ws_result.ContactaResult;
import com.dallanex.android.tasks.ContactaTask;
import com.dallanex.android.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ContactaActivity extends DallaNexBaseActivity implements
		ContactaTask.ContactaCallback {

	public static final int PROGRESS_BAR_TYPE = 0;

	private ProgressBar mLoadingProgressBar;
	private PullToRefreshListView mContactaListView;
	private UserProfile mCurrentUser;
	private ContactaListAdapter mAdapter;
	/**
	 * Raw Contacta records from the last answer with response code 0.
	 */
	private List<Contacta> mDataList;
	/**
	 * Rows built from mDataList. The list is rebuilt from scratch on each non-empty answer, and
	 * the click listener reads it.
	 */
	private List<ContactaListItem> mDataContactList;
	private TextView noDataTextView;
	private TextView mNombreTitle;
	private ProgressDialog mDialog;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contacta);
		initializeSlideMenu();
		initializeHeader();
		initilizeHeaderTitle(HeaderText.CONTACTA);

		initializeView();

		mContactaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// One row sits before the data, so position p maps to item p - 1. Position 0, and
				// any tap before the rows exist, are ignored.
				if (position > 0 && mDataContactList != null) {
					// A row's type is known only by its title, matched against the same string
					// resources used to build the rows; both phone titles lead to the dialer.
					if (mDataContactList.get(position - 1).getTitle()
							.equals(getString(R.string.contactoTelefono))
							|| mDataContactList
									.get(position - 1)
									.getTitle()
									.equals(getString(R.string.contactoTelefono2))) {
						// si es una llamada
						try {
							// ACTION_DIAL only opens the dialer with the number filled in. For
							// example, a row value 555010 gives tel:555010.
							Intent callIntent = new Intent(Intent.ACTION_DIAL,
									Uri.parse("tel:"
											+ mDataContactList
													.get(position - 1)
													.getValue()));
							callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(callIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (mDataContactList.get(position - 1).getTitle()
							.equals(getString(R.string.contactoEmail))) {
						// An email row opens a mailto: intent with the row value as the address.
						// If no app can take it, the ActivityNotFoundException is only logged.
						Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
						emailIntent.setData(Uri.parse("mailto:"
								+ mDataContactList.get(position - 1)
										.getValue()));
						try {
							startActivity(emailIntent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		logScreen(getString(R.string.GA_contactaActivity));
	}

	@Override
	public void fetchData() {
		// The list and the empty message are both hidden while loading; onContactaResult shows the
		// right one again.
		mContactaListView.setVisibility(View.GONE);
		mLoadingProgressBar.setVisibility(View.VISIBLE);
		noDataTextView.setVisibility(View.GONE);
		if (mCurrentUser == null) {
			mCurrentUser = UserProfileManager.restoreUserProfile(this);
		}
		// The header shows the user's name, set again on every load.
		mNombreTitle.setText(mCurrentUser.getNombre());
		ContactaParams contactaParams = new ContactaParams(this,
				mCurrentUser.getCarpeta(), mCurrentUser.getId_centro());
		ContactaTask contactaTask = new ContactaTask(
				"https://api.example/appmovil/", this);
		contactaTask.executeOnExecutor(ContactaTask.THREAD_POOL_EXECUTOR,
				contactaParams);
	}

	private void initializeView() {
		mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		mContactaListView = (PullToRefreshListView) findViewById(R.id.contactaListView);
		noDataTextView = (TextView) findViewById(R.id.noDataTextView);
		mNombreTitle = (TextView) findViewById(R.id.titleContactActivity);
		mAdapter = new ContactaListAdapter(this);
		// Attached up front with no data; onContactaResult fills it later.
		mContactaListView.setAdapter(mAdapter);
		mContactaListView.getRefreshableView();
		fetchData();
	}

	@Override
	public void onContactaResult(ContactaResult contactaResult) {
		mLoadingProgressBar.setVisibility(View.GONE);
		activateRefreshButton();
		// Whatever came, the list shows again and can be refreshed again; an empty result hides it
		// below.
		mContactaListView.setVisibility(View.VISIBLE);
		mContactaListView.onRefreshComplete();
		if (Constants.alertMessageConnection(this, contactaResult)) {
			return;
		}

		if (contactaResult != null && contactaResult.getList() != null) {

			// Any response code other than 0 leaves the list visible with its old rows.
			if (contactaResult.getCodigoRespuesta() == 0) {
				mDataList = contactaResult.getList();
				// An empty answer hides the list but keeps the old mDataContactList and the
				// adapter's data.
				if (mDataList.isEmpty()) {
					noDataTextView.setVisibility(View.VISIBLE);
					mContactaListView.setVisibility(View.GONE);
				} else {
					// Los datos de Contacta que añadimos al Adaptador
					String fb;
					String tw;
					String blog;
					String youtube;
					String drive;
					String webCenter;
					String instagram;
					String dropbox;

					// Rows from all records are appended to one new list. For each record the
					// order is address, email, phone, second phone, links, webcams.
					mDataContactList = new ArrayList<ContactaListItem>();
					Contacta contacta;
					for (int i = 0; i < mDataList.size(); i++) {
						contacta = mDataList.get(i);

						// Concatenamos la dirección en un solo campo
						String direccion = contacta.getDireccion() + "\n"
								+ contacta.getCP() + " "
								+ contacta.getLocalidad() + " ("
								+ contacta.getProvincia() + ")";
						// The address row is always added, with no check for empty parts. For
						// example, street S, CP C, town T and province P give S, a line break,
						// then C T (P).
						addIterContacta(getResources().getString(
								R.string.contactoDireccion), direccion);

						// The email and both phone rows are added only when their value is not the
						// empty string.
						if (!contacta.getEmail().equals(""))
							addIterContacta(
									getResources().getString(
											R.string.contactoEmail),
									contacta.getEmail());
						if (!contacta.getTelefono().equals("")) {
							addIterContacta(
									getResources().getString(
											R.string.contactoTelefono),
									contacta.getTelefono());
						}
						if (!contacta.getTelefono2().equals("")) {
							addIterContacta(
									getResources().getString(
											R.string.contactoTelefono2),
									contacta.getTelefono2());
						}

						// Unimos los enlaces (facebook, twitter, blog, etc.)
						// separados por '#'
						fb = "";
						// Eight link fields are chained in the order getFb, getTw, getBlog,
						// getYoutube, getGoogleDrive, getInstagram, getDropbox, getWebCenter. Each
						// of the first seven is followed by '#', so the result always has seven
						// separators and a link's place tells which field it came from. For
						// example, only tw t and web centre w give #t######w.
						if (!contacta.getFb().equals("")) {
							fb = fb + contacta.getFb();
						}

						fb = fb + "#";
						tw = fb;
						if (!contacta.getTw().equals("")) {
							tw = tw + contacta.getTw();
						}
						tw = tw + "#";
						blog = tw;
						if (!contacta.getBlog().equals("")) {
							blog = blog + contacta.getBlog();
						}
						blog = blog + "#";
						youtube = blog;
						if (!contacta.getYoutube().equals("")) {
							youtube = youtube + contacta.getYoutube();
						}
						youtube = youtube + "#";
						drive = youtube;
						if (!contacta.getGoogleDrive().equals("")) {
							drive = drive + contacta.getGoogleDrive();
						}
						drive = drive + "#";
						instagram = drive;
						if (!contacta.getInstagram().equals("")) {
							instagram = instagram + contacta.getInstagram();
						}
						instagram = instagram + "#";
						dropbox = instagram;
						if (!contacta.getDropbox().equals("")) {
							dropbox = dropbox + contacta.getDropbox();
						}
						dropbox = dropbox + "#";
						webCenter = dropbox;
						if (!contacta.getWebCenter().equals("")) {
							webCenter = webCenter + contacta.getWebCenter();
						}
						// Añadimos el elemento a la lista si la cadena no está
						// vacía
						if (!webCenter.equals("#######")) {
							// Seven '#' and nothing else means all eight link fields were empty,
							// so the links row is skipped. Otherwise one row titled contactoBlog
							// holds the whole chain.
							addIterContacta(
									getResources().getString(
											R.string.contactoBlog), webCenter);
						}
						// Webcams get a row of their own, added only when the value is not empty.
						if (!contacta.getWebcams().equals("")) {
							addIterContacta(
									getResources()
											.getString(
													R.string.contactoWebcam),
									contacta.getWebcams());
						}
					}

					// The adapter gets the whole new list, with rows from every record.
					mAdapter.setData(mDataContactList);

					mContactaListView.setVisibility(View.VISIBLE);
					noDataTextView.setVisibility(View.GONE);
					mAdapter.notifyDataSetInvalidated();

					// The refresh listener is installed only after a non-empty result.
					mContactaListView
							.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

								@Override
								public void onRefresh(
										PullToRefreshBase<ListView> refreshView) {
									fetchData();
								}
							});

				}
			}
		}

	}

	/**
	 * Appends one title and value row to mDataContactList, which must already exist; only
	 * onContactaResult creates it, just before its loop.
	 */
	public void addIterContacta(String title, String value) {
		ContactaListItem contactaListItem = new ContactaListItem();
		contactaListItem.setTitle(title);
		contactaListItem.setValue(value);
		mDataContactList.add(contactaListItem);
	}

}
