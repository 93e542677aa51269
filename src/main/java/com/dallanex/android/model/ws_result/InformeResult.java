/*
 * Carries only the common status block read from the response's "comun" object.
 */
package com.dallanex.android.model.ws_result;

import org.json.JSONException;
import org.json.JSONObject;

public class InformeResult extends CommonResult {

	public InformeResult() {
	}

	public InformeResult(JSONObject json) throws JSONException {
		super(json.getJSONObject("comun"));
	}

}
