/*
 * Represents a contact response: the header from CommonResult plus a list of Contacta built from
 * the "contacta" array. Each array element must be a JSON object; getJSONObject throws otherwise,
 * aborting the whole parse.
 */
package com.dallanex.android.model.ws_result;

import com.dallanex.android.model.Contacta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactaResult extends CommonResult {

     private List<Contacta> mLista;

     /**
      * The given list is stored as is, not copied, so later changes by the caller show through
      * getList.
      */
     public ContactaResult(List<Contacta> lista) {
             super();
             mLista = lista;
     }

     public ContactaResult(JSONObject jsonObject) throws JSONException {
             super(jsonObject.getJSONObject("comun"));
             JSONArray listJson = jsonObject.getJSONArray("contacta");
             if (null == listJson)
                     return;
             mLista = new ArrayList<>(listJson.length());
             JSONObject jsonContacta;
             Contacta contacta;
             for (int i = 0; i < listJson.length(); i++) {
                     jsonContacta = listJson.getJSONObject(i);
                     contacta = new Contacta(jsonContacta);
                     mLista.add(contacta);
             }
     }

     /**
      * Empty list, with a response code of 0 from the default constructor.
      */
     public ContactaResult() {
             super();
             mLista = new ArrayList<Contacta>();
     }

     public List<Contacta> getList() {
             return mLista;
     }

     public void setList(List<Contacta> lista) {
             mLista = lista;
     }

}
