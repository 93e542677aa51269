/*
 * onCreateView restores the saved profile, builds a footer with one row per HeaderText value plus
 * sign out, parses the profile's children into the adapter and marks the child named by the
 * intent's idhijo extra. Child rows, section rows and sign out all go through openScreen, which
 * closes the menu, starts the new screen and finishes the host. The three switch methods give each
 * HeaderText its title, icon and target screen, and each sends unlisted values to the same
 * novedades entry. The host activity must be a DallaNexBaseActivity.
 */
package com.dallanex.android.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dallanex.android.R;
import com.dallanex.android.adapter.HijosListAdapter;
import com.dallanex.android.manager.UserProfileManager;
import com.dallanex.android.model.Hijo;
import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.view.activity.ActivEspecialesActivity;
import com.dallanex.android.view.activity.ActivExtraescolaresActivity;
import com.dallanex.android.view.activity.CalendarActivity;
import com.dallanex.android.view.activity.ComidasActivity;
import com.dallanex.android.view.activity.ContactaActivity;
import com.dallanex.android.view.activity.DallaNexBaseActivity;
import com.dallanex.android.view.activity.DallaNexBaseActivity.HeaderText;
import com.dallanex.android.view.activity.GaleriaActivity;
import com.dallanex.android.view.activity.HomeActivity;
import com.dallanex.android.view.activity.ImpresosActivity;
import com.dallanex.android.view.activity.LoginActivity;
import com.dallanex.android.view.activity.MessagesMainActivity;
import com.dallanex.android.view.activity.NormasActivity;
import com.dallanex.android.view.activity.NoticiasActivity;
import com.dallanex.android.view.activity.ProgramaActivity;
import com.dallanex.android.view.activity.ProyectoActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Side menu shown by the sliding menu: the children of the saved profile, the centre's sections and
 * sign out. Every choice closes the menu and leaves the current screen.
 */
public class MenuLeftFragment extends Fragment {

	private ListView mHijosListView;
	private HijosListAdapter mHijosAdapter;
	/**
	 * Restored in onCreateView; read by getHijos and used to fill the extras for the messages
	 * screen.
	 */
	private UserProfile mCurrentUser;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_menu_left, container, false);

		//Recuperamos el perfil guardado
		mCurrentUser = UserProfileManager.restoreUserProfile(getActivity());

		mHijosListView = rootView.findViewById(R.id.hijosListView);

		// The sections and sign out go in a footer under the children, so the whole menu scrolls
		// as one list.
		LinearLayout footer = (LinearLayout) inflater.inflate(R.layout.layout_menu_left_footer, mHijosListView, false);
		// Footer rows follow HeaderText's declaration order, with sign out added last.
		for (final HeaderText seccion : HeaderText.values()) {
			addMenuItem(inflater, footer, getSeccionTitle(seccion), getSeccionIcon(seccion), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToSeccion(seccion);
				}
			});
		}
		addMenuItem(inflater, footer, getString(R.string.menuLogoutText), R.drawable.menu_icon_logout, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
		// Passing false for isSelectable keeps the footer out of item clicks, so onItemClick only
		// ever sees child rows. It is added before setAdapter, which older Android versions
		// require for footers.
		mHijosListView.addFooterView(footer, null, false);

		mHijosAdapter = new HijosListAdapter(getActivity());
		List<Hijo> hijos = getHijos();
		mHijosAdapter.setData(hijos);
		// On a child's screen that child is shown selected
		String idHijo = getActivity().getIntent().getStringExtra("idhijo");
		for (int i = 0; i < hijos.size(); i++) {
			// A missing idhijo extra is null, which equals no id, so no row is selected; if
			// several children share the id, the last one wins.
			if (hijos.get(i).getIdHijo().equals(idHijo)) {
				mHijosAdapter.setSelectedItem(i);
			}
		}
		mHijosListView.setAdapter(mHijosAdapter);
		mHijosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no header views, the list position is also the adapter index.
				goToMessagesScreen((Hijo) mHijosAdapter.getItem(position));
			}
		});

		return rootView;
	}

	/**
	 * Parses the profile's hijos, a JSON array held as text. A missing or unreadable value gives an
	 * empty list.
	 */
	private List<Hijo> getHijos() {
		List<Hijo> hijos = new ArrayList<>();
		try {
			// The stored text is wrapped as the value of a hijos key so that JSONObject can parse
			// a bare array. If the stored value is null, the text becomes {hijos:null},
			// getJSONArray throws and the list stays empty; an error midway keeps the children
			// parsed before it.
			JSONObject obj = new JSONObject("{hijos:" + mCurrentUser.getHijos() + "}");
			JSONArray jsonArray = obj.getJSONArray("hijos");
			for (int i = 0; i < jsonArray.length(); i++) {
				hijos.add(new Hijo(jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hijos;
	}

	private void addMenuItem(LayoutInflater inflater, LinearLayout parent, String title, int iconRes, View.OnClickListener listener) {
		TextView item = (TextView) inflater.inflate(R.layout.layout_menu_left_item, parent, false);
		item.setText(title);
		item.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		// The typeface is loaded from assets again for every row.
		item.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "helveticaroman.otf"));
		item.setOnClickListener(listener);
		parent.addView(item);
	}

	/**
	 * Opens the child's area on the daily record tab, with the extras that HomeActivity sends.
	 */
	private void goToMessagesScreen(Hijo hijo) {
		Intent intent = new Intent(getActivity(), MessagesMainActivity.class);
		intent.putExtra("selectedtab", 0);
		intent.putExtra("name", hijo.getNombre());
		intent.putExtra("idpadre", mCurrentUser.getId_padre());
		intent.putExtra("idcentro", mCurrentUser.getId_centro());
		intent.putExtra("idhijo", hijo.getIdHijo());
		intent.putExtra("carpeta", mCurrentUser.getCarpeta());
		openScreen(intent);
	}

	private void goToSeccion(HeaderText seccion) {
		openScreen(new Intent(getActivity(), getSeccionActivity(seccion)));
	}

	/**
	 * LoginActivity signs out when it gets the logout extra; the task is cleared so back does not
	 * return to the signed-in screens.
	 */
	private void logout() {
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.putExtra("logout", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		openScreen(intent);
	}

	private void openScreen(Intent intent) {
		// The cast throws ClassCastException if the host is not a DallaNexBaseActivity.
		DallaNexBaseActivity activity = (DallaNexBaseActivity) getActivity();
		// The menu is closed first; finishing the host after the new screen starts means back does
		// not return to it.
		activity.closeMenu();
		startActivity(intent);
		activity.finish();
	}

	private String getSeccionTitle(HeaderText seccion) {
		switch (seccion) {
		case PROGRAMA:
			return getString(R.string.programaText);
		case COMIDAS:
			return getString(R.string.menusComidasText);
		case IMPRESOS:
			return getString(R.string.impresosText);
		case NOTICIAS:
			return getString(R.string.noticiasText);
		case GALERIA:
			return getString(R.string.galeriasText);
		case CALENDAR:
			return getString(R.string.GA_calendarioActivity);
		case NORMAS:
			return getString(R.string.normasText);
		case PROYECTO:
			return getString(R.string.proyectoText);
		case CONTACTA:
			return getString(R.string.contactaText);
		case ACTIV_ESPECIALES:
			return getString(R.string.actividadesEspecialesText);
		case ACTIV_EXTRA:
			return getString(R.string.actividadesExtraescoleresText);
		// Any HeaderText value without its own case gets the novedades title; getSeccionIcon and
		// getSeccionActivity fall back the same way, to the novedades icon and HomeActivity.
		default:
			return getString(R.string.novedadesText);
		}
	}

	private int getSeccionIcon(HeaderText seccion) {
		switch (seccion) {
		case PROGRAMA:
			return R.drawable.iconprograma;
		case COMIDAS:
			return R.drawable.iconmenus;
		case IMPRESOS:
			return R.drawable.iconimpresos;
		case NOTICIAS:
			return R.drawable.menu_icon_noticias;
		case GALERIA:
			return R.drawable.icongaleria;
		case CALENDAR:
			return R.drawable.iconcalendario;
		case NORMAS:
			return R.drawable.iconnormas;
		case PROYECTO:
			return R.drawable.iconproyecto;
		case CONTACTA:
			return R.drawable.iconcontacto;
		case ACTIV_ESPECIALES:
			return R.drawable.iconactividadesespeciales;
		case ACTIV_EXTRA:
			return R.drawable.iconactividadesextrascolares;
		default:
			return R.drawable.menu_icon_novedades;
		}
	}

	private Class<?> getSeccionActivity(HeaderText seccion) {
		switch (seccion) {
		case PROGRAMA:
			return ProgramaActivity.class;
		case COMIDAS:
			return ComidasActivity.class;
		case IMPRESOS:
			return ImpresosActivity.class;
		case NOTICIAS:
			return NoticiasActivity.class;
		case GALERIA:
			return GaleriaActivity.class;
		case CALENDAR:
			return CalendarActivity.class;
		case NORMAS:
			return NormasActivity.class;
		case PROYECTO:
			return ProyectoActivity.class;
		case CONTACTA:
			return ContactaActivity.class;
		case ACTIV_ESPECIALES:
			return ActivEspecialesActivity.class;
		case ACTIV_EXTRA:
			return ActivExtraescolaresActivity.class;
		default:
			return HomeActivity.class;
		}
	}
}
