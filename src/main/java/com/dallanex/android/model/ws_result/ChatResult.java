/*
 * Parses a chat response into a list of Message objects plus a maintenance value, on top of the
 * header fields from CommonResult. While converting the "mensajes" array in order, it marks at
 * most one message for deletion, chosen from the "num_max_mensajes" limit sent in the "comun"
 * object.
 */
package com.dallanex.android.model.ws_result;

import com.dallanex.android.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatResult extends CommonResult {

    private List<Message> mLista;
    private int mMantenimiento;

    public ChatResult(List<Message> lista) {
        super();
        mLista = lista;
    }

    public ChatResult(JSONObject jsonObject) throws JSONException {
        super(jsonObject.getJSONObject("comun"));

        // Example: num_max_mensajes of 50 gives index 45, so the 46th message is marked; with 45
        // or fewer messages none is marked.
        int numMsg = jsonObject.getJSONObject("comun").getInt("num_max_mensajes") - 5;

        // Defaults to 0 when the key is missing.
        mMantenimiento = jsonObject.optInt("mantenimiento", 0);
        JSONArray listJson = jsonObject.getJSONArray("mensajes");
        if (null == listJson)
            return;
        mLista = new ArrayList<>(listJson.length());
        JSONObject jsonMessage;
        Message message;
        for (int i = 0; i < listJson.length(); i++) {
            jsonMessage = listJson.getJSONObject(i);
            message = new Message(jsonMessage);
            if (i == numMsg) {
                message.setToBeDeleted(true);
            }
            mLista.add(message);
        }
    }

    public ChatResult() {
        super();
        mLista = new ArrayList<Message>();
    }

    public List<Message> getList() {
        return mLista;
    }

    public void setList(List<Message> lista) {
        mLista = lista;
    }

    public int isInMaintenance() {
        return mMantenimiento;
    }

    public void setMaintenance(int mantenimiento) {
        mMantenimiento = mantenimiento;
    }

}
