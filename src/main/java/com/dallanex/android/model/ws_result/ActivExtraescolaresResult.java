/*
 * Wraps a response carrying a list of ActivExtraescolares together with the header fields from
 * CommonResult. Parsing reads "comun" first, then maps each object in the "extraescolares" array
 * to an ActivExtraescolares, keeping array order.
 */
package com.dallanex.android.model.ws_result;

import com.dallanex.android.model.ActivExtraescolares;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivExtraescolaresResult extends CommonResult {

    private List<ActivExtraescolares> mLista;

    public ActivExtraescolaresResult(List<ActivExtraescolares> lista) {
        super();
        mLista = lista;
    }

    public ActivExtraescolaresResult(JSONObject jsonObject) throws JSONException {
        super(jsonObject.getJSONObject("comun"));
        // getJSONArray throws JSONException when the key is absent or not an array, and that
        // exception propagates to the caller.
        JSONArray listJson = jsonObject.getJSONArray("extraescolares");
        if (null == listJson)
            return;
        mLista = new ArrayList<>(listJson.length());
        JSONObject jsonActivExtraescolares;
        ActivExtraescolares activExtraescolares;
        for (int i = 0; i < listJson.length(); i++) {
            jsonActivExtraescolares = listJson.getJSONObject(i);
            activExtraescolares = new ActivExtraescolares(jsonActivExtraescolares);
            mLista.add(activExtraescolares);
        }
    }

    /**
     * Starts with an empty mutable list; setList can replace it.
     */
    public ActivExtraescolaresResult() {
        super();
        mLista = new ArrayList<ActivExtraescolares>();
    }

    public List<ActivExtraescolares> getList() {
        return mLista;
    }

    public void setList(List<ActivExtraescolares> lista) {
        mLista = lista;
    }

}
