/*
 * Holds a menu response: a general text and a list of Comida entries, with header fields from
 * CommonResult. The JSON constructor reads "comun", then "texto_general", then converts each
 * object of the "menus" array in order.
 */
package com.dallanex.android.model.ws_result;

import com.dallanex.android.model.Comida;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComidaResult extends CommonResult {

    private List<Comida> mLista;
    private String mTexto_general;

    /**
     * mTexto_general stays null with this constructor until setTexto_general is called.
     */
    public ComidaResult(List<Comida> lista) {
        super();
        mLista = lista;
    }

    public ComidaResult(JSONObject jsonObject) throws JSONException {
        super(jsonObject.getJSONObject("comun"));
        // getString throws JSONException if "texto_general" is missing, so a response without it
        // fails before any menu is read.
        mTexto_general = jsonObject.getString("texto_general");
        JSONArray listJson = jsonObject.getJSONArray("menus");
        if (null == listJson)
            return;
        mLista = new ArrayList<>(listJson.length());
        JSONObject jsonComida;
        Comida comida;
        for (int i = 0; i < listJson.length(); i++) {
            jsonComida = listJson.getJSONObject(i);
            comida = new Comida(jsonComida);
            mLista.add(comida);
        }
    }

    public ComidaResult() {
        super();
        mLista = new ArrayList<Comida>();
    }

    public List<Comida> getList() {
        return mLista;
    }

    public void setList(List<Comida> lista) {
        mLista = lista;
    }

    public String getTexto_general() {
        return mTexto_general;
    }

    public void setTexto_general(String texto_general) {
        mTexto_general = texto_general;
    }

}
