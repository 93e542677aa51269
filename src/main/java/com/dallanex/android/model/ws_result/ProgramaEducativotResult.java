/*
 * Wraps a response listing educational programmes. The JSON constructor passes "comun" to
 * CommonResult, then builds one ProgramaEducativo for each element of the "programas" array, in
 * array order. The other constructors either adopt a caller's list or start with an empty one.
 */
package com.dallanex.android.model.ws_result;

import com.dallanex.android.model.ProgramaEducativo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramaEducativotResult extends CommonResult {
	
	private List<ProgramaEducativo> mLista;
	
	public ProgramaEducativotResult(List<ProgramaEducativo> lista) {
		mLista = lista;
	}
	
	public ProgramaEducativotResult(JSONObject json) throws JSONException {
		super(json.getJSONObject("comun"));

		JSONArray lista = json.getJSONArray("programas");
		if (lista == null)
			return;
		
		// Presized to the array length; each loop pass appends one ProgramaEducativo, so list
		// index i holds the item parsed from array index i.
		mLista = new ArrayList<ProgramaEducativo>(lista.length());
		for (int i = 0; i < lista.length(); i++) {
			JSONObject obj = lista.getJSONObject(i);			
			ProgramaEducativo item = new ProgramaEducativo(obj);
			mLista.add(item);
		}
	}
	
	public ProgramaEducativotResult() {
		mLista = new ArrayList<ProgramaEducativo>();
	}
	
	public List<ProgramaEducativo> getList() {
		return mLista;
	}

	public void setList(List<ProgramaEducativo> list) {
		mLista = list;
	}

}
