/*
 * Carries only the common status block taken from the response's "comun" object, adding no fields.
 */
package com.dallanex.android.model.ws_result;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageResult extends CommonResult {
	
	public SendMessageResult() {
		
	}
	
	public SendMessageResult(JSONObject json) throws JSONException {
		super(json.getJSONObject("comun"));
	}
}
