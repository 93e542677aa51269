/*
 * Wraps a response listing Noticias items. The JSON constructor hands "comun" to CommonResult and
 * converts each element of the "noticias" array into a Noticias, in array order.
 */
package com.dallanex.android.model.ws_result;

import com.dallanex.android.model.Noticias;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticiasResult extends CommonResult {

	private List<Noticias> mLista;
	
	public NoticiasResult(List<Noticias> lista) {
		mLista = lista;
	}
	
	public NoticiasResult(JSONObject json) throws JSONException {
		super(json.getJSONObject("comun"));

		JSONArray lista = json.getJSONArray("noticias");
		if (lista == null)
			return;
		
		// Presized to the array length; each loop pass appends one Noticias, so a five-element
		// array gives five items.
		mLista = new ArrayList<Noticias>(lista.length());
		for (int i = 0; i < lista.length(); i++) {
			JSONObject obj = lista.getJSONObject(i);			
			Noticias item = new Noticias(obj);
			mLista.add(item);
		}
	}
	
	public NoticiasResult() {
		mLista = new ArrayList<Noticias>();
	}
	
	public List<Noticias> getList() {
		return mLista;
	}

	public void setList(List<Noticias> list) {
		mLista = list;
	}
}
