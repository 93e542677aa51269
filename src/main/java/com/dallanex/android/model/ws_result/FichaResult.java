/*
 * Carries a list of Ficha records parsed from the "ficha" array, plus the header fields
 * CommonResult reads from "comun". Elements are converted one by one and added in array order.
 */
package com.dallanex.android.model.ws_result;

import com.dallanex.android.model.Ficha;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FichaResult extends CommonResult {

    private List<Ficha> mLista;

    public FichaResult(List<Ficha> lista) {
        super();
        mLista = lista;
    }

    public FichaResult(JSONObject jsonObject) throws JSONException {
        super(jsonObject.getJSONObject("comun"));
        JSONArray listJson = jsonObject.getJSONArray("ficha");
        if (null == listJson)
            return;
        // Sized to the array length, since every element is added.
        mLista = new ArrayList<>(listJson.length());
        JSONObject jsonFicha;
        Ficha ficha;
        for (int i = 0; i < listJson.length(); i++) {
            jsonFicha = listJson.getJSONObject(i);
            ficha = new Ficha(jsonFicha);
            mLista.add(ficha);
        }
    }

    public FichaResult() {
        super();
        mLista = new ArrayList<Ficha>();
    }

    public List<Ficha> getList() {
        return mLista;
    }

    /**
     * Replaces the list reference; a null argument makes getList return null.
     */
    public void setList(List<Ficha> lista) {
        mLista = lista;
    }

}
