/*
 * Holds the response of a service that returns a list of ActivEspeciales entries, with the shared
 * header fields inherited from CommonResult. The JSON constructor reads the "comun" object for the
 * header, then converts each element of the "especiales" array into an ActivEspeciales in array
 * order.
 */
package com.dallanex.android.model.ws_result;

import com.dallanex.android.model.ActivEspeciales;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivEspecialesResult extends CommonResult {

    private List<ActivEspeciales> mLista;

    /**
     * Header fields stay at their defaults here, so the response code is 0, the value of
     * RESULTADO_OK.
     */
    public ActivEspecialesResult(List<ActivEspeciales> lista) {
        super();
        mLista = lista;
    }

    public ActivEspecialesResult(JSONObject jsonObject) throws JSONException {
        super(jsonObject.getJSONObject("comun"));
        JSONArray listJson = jsonObject.getJSONArray("especiales");
        if (null == listJson)
            return;
        mLista = new ArrayList<>(listJson.length());
        JSONObject jsonActivEspeciales;
        ActivEspeciales activEspeciales;
        for (int i = 0; i < listJson.length(); i++) {
            jsonActivEspeciales = listJson.getJSONObject(i);
            activEspeciales = new ActivEspeciales(jsonActivEspeciales);
            mLista.add(activEspeciales);
        }
    }

    public ActivEspecialesResult() {
        super();
        mLista = new ArrayList<ActivEspeciales>();
    }

    public List<ActivEspeciales> getList() {
        return mLista;
    }

    public void setList(List<ActivEspeciales> lista) {
        mLista = lista;
    }

}
