/*
 * Holds the fourteen values of one JSON object as strings. Each is taken from the key of the same
 * name, or set to "" when that key is absent. Fields such as mHijos, mHistorico_centro, mNoticias
 * and mHistorico keep whatever text getString returns; this class does not parse them further.
 * Unlike HistoricoCentro and Noticias, it does not implement Novedades, so it has no row type or
 * view of its own.
 */
package com.dallanex.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Novedad {
    private String mId_padre;
    private String mId_centro;
    private String mNombre_tutor;
    private String mEmail_tutor;
    private String mCarpeta;
    private String mNombre;
    private String mTw;
    private String mFb;
    private String mBlog;
    /**
     * Raw string from "acceso"; it is not converted to a number or flag.
     */
    private String mAcceso;
    private String mHijos;
    private String mHistorico_centro;
    private String mNoticias;
    private String mHistorico;


    /**
     * Keys are read in field order. has() guards only against absence, so a getString failure on a
     * present key throws JSONException out of the constructor.
     */
    public Novedad(JSONObject panelObject) throws JSONException {

        setId_padre(panelObject.has("id_padre")?panelObject.getString("id_padre"):"");
        setId_centro(panelObject.has("id_centro")?panelObject.getString("id_centro"):"");
        setNombre_tutor(panelObject.has("nombre_tutor")?panelObject.getString("nombre_tutor"):"");
        setEmail_tutor(panelObject.has("email_tutor")?panelObject.getString("email_tutor"):"");
        setCarpeta(panelObject.has("carpeta")?panelObject.getString("carpeta"):"");
        setNombre(panelObject.has("nombre")?panelObject.getString("nombre"):"");
        // tw, fb and blog are stored exactly as received; an absent key gives "", not null.
        setTw(panelObject.has("tw")?panelObject.getString("tw"):"");
        setFb(panelObject.has("fb")?panelObject.getString("fb"):"");
        setBlog(panelObject.has("blog")?panelObject.getString("blog"):"");
        setAcceso(panelObject.has("acceso")?panelObject.getString("acceso"):"");
        // hijos is read with getString, so its value is held as one string and this class offers
        // no split or parsed form of it.
        setHijos(panelObject.has("hijos")?panelObject.getString("hijos"):"");
        setHistorico_centro(panelObject.has("historico_centro")?panelObject.getString("historico_centro"):"");
        setNoticias(panelObject.has("noticias")?panelObject.getString("noticias"):"");
        setHistorico(panelObject.has("historico")?panelObject.getString("historico"):"");
    }



    public String getId_padre() {
        return mId_padre;
    }

    public void setId_padre(String mId_padre) {
        this.mId_padre = mId_padre;
    }

    public String getId_centro() {
        return mId_centro;
    }

    public void setId_centro(String mId_centro) {
        this.mId_centro = mId_centro;
    }

    public String getNombre_tutor() {
        return mNombre_tutor;
    }

    public void setNombre_tutor(String mNombre_tutor) {
        this.mNombre_tutor = mNombre_tutor;
    }

    public String getEmail_tutor() {
        return mEmail_tutor;
    }

    public void setEmail_tutor(String mEmail_tutor) {
        this.mEmail_tutor = mEmail_tutor;
    }

    public String getCarpeta() {
        return mCarpeta;
    }

    public void setCarpeta(String mCarpeta) {
        this.mCarpeta = mCarpeta;
    }

    public String getNombre() {
        return mNombre;
    }

    public void setNombre(String mNombre) {
        this.mNombre = mNombre;
    }

    public String getTw() {
        return mTw;
    }

    public void setTw(String mTw) {
        this.mTw = mTw;
    }

    public String getFb() {
        return mFb;
    }

    public void setFb(String mFb) {
        this.mFb = mFb;
    }

    public String getBlog() {
        return mBlog;
    }

    public void setBlog(String mBlog) {
        this.mBlog = mBlog;
    }

    public String getAcceso() {
        return mAcceso;
    }

    public void setAcceso(String mAcceso) {
        this.mAcceso = mAcceso;
    }

    public String getHijos() {
        return mHijos;
    }

    public void setHijos(String mHijos) {
        this.mHijos = mHijos;
    }

    public String getHistorico_centro() {
        return mHistorico_centro;
    }

    public void setHistorico_centro(String mHistorico_centro) {
        this.mHistorico_centro = mHistorico_centro;
    }


    public String getNoticias() {
        return mNoticias;
    }

    public void setNoticias(String mNoticias) {
        this.mNoticias = mNoticias;
    }

    public String getHistorico() {
        return mHistorico;
    }

    public void setHistorico(String mHistorico) {
        this.mHistorico = mHistorico;
    }

}
