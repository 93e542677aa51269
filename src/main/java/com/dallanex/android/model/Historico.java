/*
 * Holds one history event parsed from a JSONObject. Each key is copied into a String field through
 * its setter, and absent keys get an empty string. Every setter stores its argument unchanged
 * except setSeccion, which keeps only the text before the first space, so the section read back
 * may be shorter than the one in the JSON.
 */
package com.dallanex.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Historico {

	private String mFec2;
    private String mNombre;  // nombre evento
    private String mVisto;
    private String mImportante;
    private String mId_hijo;
    private String mIdd;
    private String mSentido;
    private String mHacedias;
    private String mSeccion; // bibe,comida,...
    /**
     * Kept as the raw text from the JSON; nothing here formats or parses it.
     */
    private String mFecha_format;
    private String mId_historico;
    
    /**
     * Parseamos un evento del historico a partir del JSON
     * 
     * @param o
     * @throws JSONException
     */
    public Historico(JSONObject o) throws JSONException {
        // has() guards each getString, so a missing key yields "" rather than a JSONException.
        this.setFec2(o.has("fec2") ? o.getString("fec2") : "");
        this.setNombre(o.has("nombre") ? o.getString("nombre") : "");
        this.setVisto(o.has("visto") ? o.getString("visto") : "");
        this.setImportante(o.has("importante") ? o.getString("importante") : "");
        this.setId_hijo(o.has("id_hijo") ? o.getString("id_hijo") : "");
        this.setIdd(o.has("idd") ? o.getString("idd") : "");
        this.setSentido(o.has("sentido") ? o.getString("sentido") : "");
        this.setHacedias(o.has("hacedias") ? o.getString("hacedias") : "");
        // Goes through setSeccion, so this value is cut at the first space before it is stored.
        this.setSeccion(o.has("seccion") ? o.getString("seccion") : "");
        this.setFecha_format(o.has("fecha_format") ? o.getString("fecha_format") : "");
        this.setId_historico(o.has("id_historico") ? o.getString("id_historico") : "");
    }
	
    public String getFec2() {
        return mFec2;
    }

    public void setFec2(String mFec2) {
        this.mFec2 = mFec2;
    }

    public String getNombre() {
        return mNombre;
    }

    public void setNombre(String mNombre) {
        this.mNombre = mNombre;
    }

    public String getVisto() {
        return mVisto;
    }

    public void setVisto(String mVisto) {
        this.mVisto = mVisto;
    }

    public String getImportante() {
        return mImportante;
    }

    public void setImportante(String mImportante) {
        this.mImportante = mImportante;
    }

    public String getId_hijo() {
        return mId_hijo;
    }

    public void setId_hijo(String mId_hijo) {
        this.mId_hijo = mId_hijo;
    }

    public String getIdd() {
        return mIdd;
    }

    public void setIdd(String mIdd) {
        this.mIdd = mIdd;
    }

    public String getSentido() {
        return mSentido;
    }

    public void setSentido(String mSentido) {
        this.mSentido = mSentido;
    }

    public String getHacedias() {
        return mHacedias;
    }

    public void setHacedias(String mHacedias) {
        this.mHacedias = mHacedias;
    }

    public String getSeccion() {
        return mSeccion;
    }
    
    /**
     * Splits on a single space character and keeps element 0. "comida extra" gives "comida",
     * "bibe" stays "bibe", "" stays "", and " bibe" gives "" because the leading space produces an
     * empty first element. Tabs and other whitespace are not split on.
     */
    public void setSeccion(String mSeccion) {
    	// Solo guardamos la primera palabra
    	this.mSeccion = mSeccion.split(" ")[0];
    }

    public String getFecha_format() {
        return mFecha_format;
    }

    public void setFecha_format(String mFecha_format) {
        this.mFecha_format = mFecha_format;
    }

    public String getId_historico() {
        return mId_historico;
    }


    public void setId_historico(String mId_historico) {
        this.mId_historico = mId_historico;
    }
}
