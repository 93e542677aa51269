/*
 * Wraps a response listing tutor reports. The JSON constructor hands "comun" to CommonResult and
 * converts each element of the "informes" array into an InformeTutor, in array order.
 */
package com.dallanex.android.model.ws_result;

import com.dallanex.android.model.InformeTutor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformeTutorResult extends CommonResult {

	private List<InformeTutor> mLista;
	
	public InformeTutorResult(List<InformeTutor> lista) {
		mLista = lista;
	}
	
	public InformeTutorResult(JSONObject json) throws JSONException {
		super(json.getJSONObject("comun"));

		JSONArray lista = json.getJSONArray("informes");
		if (lista == null)
			return;
		
		// Sized to the array length: a three-element array yields three InformeTutor items at
		// indexes 0 to 2, one per loop pass.
		mLista = new ArrayList<InformeTutor>(lista.length());
		for (int i = 0; i < lista.length(); i++) {
			JSONObject obj = lista.getJSONObject(i);			
			InformeTutor item = new InformeTutor(obj);
			mLista.add(item);
		}
	}
	
	public InformeTutorResult() {
		mLista = new ArrayList<InformeTutor>();
	}
	
	public List<InformeTutor> getList() {
		return mLista;
	}

	public void setList(List<InformeTutor> list) {
		mLista = list;
	}
}
