/*
 * Wraps a web-service response that lists Impresos items. The JSON constructor passes the "comun"
 * object up to CommonResult, then turns each element of the "impresos" array into an Impresos,
 * keeping array order.
 */
package com.dallanex.android.model.ws_result;

import com.dallanex.android.model.Impresos;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImpresosResult extends CommonResult {

	private List<Impresos> mLista;
	
	public ImpresosResult(List<Impresos> lista) {
		mLista = lista;
	}
	
	/**
	 * If "comun" is missing or "impresos" is not an array, the get calls throw JSONException out
	 * of the constructor.
	 */
	public ImpresosResult(JSONObject json) throws JSONException {
		super(json.getJSONObject("comun"));

		JSONArray lista = json.getJSONArray("impresos");
		if (lista == null)
			return;
		
		mLista = new ArrayList<Impresos>(lista.length());
		for (int i = 0; i < lista.length(); i++) {
			JSONObject obj = lista.getJSONObject(i);			
			Impresos item = new Impresos(obj);
			mLista.add(item);
		}
	}
	
	/**
	 * Starts with an empty list, so getList is non-null here.
	 */
	public ImpresosResult() {
		mLista = new ArrayList<Impresos>();
	}
	
	public List<Impresos> getList() {
		return mLista;
	}

	public void setList(List<Impresos> list) {
		mLista = list;
	}
}
