/*
 * Holds a response with only the CommonResult header and an integer maintenance value.
 */
package com.dallanex.android.model.ws_result;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordResult extends CommonResult {

	/**
	 * Same values as RESULTADO_ERROR and RESULTADO_OK in CommonResult.
	 */
	public static final int RESULT_FORGOT_PASSWORD_ERROR = -1;
	public static final int RESULT_FORGOT_PASSWORD_FOUND = 0;

	int mantenimiento;

	public ForgotPasswordResult() {
		super();
		this.mantenimiento = 0;
	}

	public ForgotPasswordResult(JSONObject jsonObject) throws JSONException {
		super(jsonObject.getJSONObject("comun"));
		// optInt yields 0 when "mantenimiento" is absent or not numeric.
		mantenimiento =  jsonObject.optInt("mantenimiento");
	}

	public int isInMaintenance() {
		return mantenimiento;
	}

	public void setMaintenance(int mantenimiento) {
		this.mantenimiento = mantenimiento;
	}

}
