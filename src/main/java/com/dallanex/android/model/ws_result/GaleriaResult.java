/*
 * Holds the Galeria list from a response's "galerias" array along with the header fields
 * CommonResult takes from "comun". The header is parsed first, so a bad "comun" object fails
 * before the array is touched.
 */
package com.dallanex.android.model.ws_result;

import com.dallanex.android.model.Galeria;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GaleriaResult extends CommonResult {

    private List<Galeria> mLista;

    public GaleriaResult(List<Galeria> lista) {
        super();
        mLista = lista;
    }

    /**
     * Throws JSONException if "comun" or "galerias" is missing or has the wrong type.
     */
    public GaleriaResult(JSONObject jsonObject) throws JSONException {
        super(jsonObject.getJSONObject("comun"));
        JSONArray listJson = jsonObject.getJSONArray("galerias");
        if (null == listJson)
            return;
        mLista = new ArrayList<>(listJson.length());
        JSONObject jsonGaleria;
        Galeria galeria;
        for (int i = 0; i < listJson.length(); i++) {
            jsonGaleria = listJson.getJSONObject(i);
            galeria = new Galeria(jsonGaleria);
            mLista.add(galeria);
        }
    }

    /**
     * Empty list ready for additions through getList.
     */
    public GaleriaResult() {
        super();
        mLista = new ArrayList<Galeria>();
    }

    public List<Galeria> getList() {
        return mLista;
    }

    public void setList(List<Galeria> lista) {
        mLista = lista;
    }

}
