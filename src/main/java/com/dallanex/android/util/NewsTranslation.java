package com.dallanex.android.util;

import android.content.Context;

import com.dallanex.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the numeric news type codes 1 to 10 to localized section titles.
 */
public class NewsTranslation {

	private Map <Integer, String> translations = new HashMap<Integer, String>();
	
	Context context;
	
	/**
	 * Strings are resolved once here. A locale change afterwards shows up only in a new instance.
	 */
	public NewsTranslation (Context context) {
		this.context = context;
		translations.put(1, context.getString(R.string.menusComidasText));
		translations.put(2, context.getString(R.string.programaText));
		translations.put(3, context.getString(R.string.galeriasText));
		translations.put(4, context.getString(R.string.GA_calendarioActivity));
		translations.put(5, context.getString(R.string.actividadesExtraescoleresShortText));
		translations.put(6, context.getString(R.string.proyectoText));
		translations.put(7, context.getString(R.string.normasText));
		translations.put(8, context.getString(R.string.impresosText));
		translations.put(9, context.getString(R.string.contactaText));
		translations.put(10, context.getString(R.string.actividadesEspecialesText));
	}
	
	/**
	 * Returns null for a null key or any key outside 1 to 10.
	 */
	public String translate (Integer key) {
		return translations.get(key);
	}
}
