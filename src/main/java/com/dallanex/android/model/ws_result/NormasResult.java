/*
 * Wraps a response listing Normas entries. The JSON constructor passes "comun" to CommonResult and
 * builds one Normas per element of the "normas" array, preserving array order.
 */
package com.dallanex.android.model.ws_result;

import com.dallanex.android.model.Normas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NormasResult extends CommonResult {

	private List<Normas> mLista;
	
	public NormasResult(List<Normas> lista) {
		mLista = lista;
	}
	
	public NormasResult(JSONObject json) throws JSONException {
		super(json.getJSONObject("comun"));

		JSONArray lista = json.getJSONArray("normas");
		if (lista == null)
			return;
		
		// Presized to the array length; each loop pass appends one Normas, so the list index
		// matches the array index.
		mLista = new ArrayList<Normas>(lista.length());
		for (int i = 0; i < lista.length(); i++) {
			JSONObject obj = lista.getJSONObject(i);			
			Normas item = new Normas(obj);
			mLista.add(item);
		}
	}
	
	public NormasResult() {
		mLista = new ArrayList<Normas>();
	}
	
	public List<Normas> getList() {
		return mLista;
	}

	public void setList(List<Normas> list) {
		mLista = list;
	}
}
