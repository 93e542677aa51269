/*
 * Wraps a response listing Proyecto items. The JSON constructor hands "comun" to CommonResult and
 * converts each element of the singular-keyed "proyecto" array into a Proyecto.
 */
package com.dallanex.android.model.ws_result;

import com.dallanex.android.model.Proyecto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProyectoResult extends CommonResult {

	private List<Proyecto> mLista;
	
	public ProyectoResult(List<Proyecto> lista) {
		mLista = lista;
	}
	
	public ProyectoResult(JSONObject json) throws JSONException {
		super(json.getJSONObject("comun"));

		// The key is "proyecto", not a plural; a missing or non-array value throws JSONException.
		JSONArray lista = json.getJSONArray("proyecto");
		if (lista == null)
			return;
		
		mLista = new ArrayList<Proyecto>(lista.length());
		for (int i = 0; i < lista.length(); i++) {
			JSONObject obj = lista.getJSONObject(i);			
			Proyecto item = new Proyecto(obj);
			mLista.add(item);
		}
	}
	
	public ProyectoResult() {
		mLista = new ArrayList<Proyecto>();
	}
	
	public List<Proyecto> getList() {
		return mLista;
	}

	public void setList(List<Proyecto> list) {
		mLista = list;
	}
}
