/*
 * Turns one JSON object into a record of strings, reading each key with has and then getString and
 * storing "" when the key is absent. Two values are cleaned on the way in: texto loses every
 * U+0080 character and precio gets its euro entity replaced. That cleaning happens only in the
 * constructor, so values passed to the setters later are stored unchanged.
 */
package com.dallanex.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder with no validation in any setter; a value can be replaced, or set to null, at any
 * time after construction.
 */
public class ActivExtraescolares {

    private String mId_actividad_extra;
    private String mId_centro;
    private String mTitulo;
    private String mAsistir_padres;
    private String mFecha;
    private String mHorario;
    private String mMaterial;
    private String mTexto;
    private String mFichero;
    private String mNombre_original;
    private String mImportante;
    /**
     * Participant count and price are kept as text, so arithmetic needs the caller to parse them.
     * A price such as "25€" must lose its symbol before it parses as a number.
     */
    private String mNum_participantes;
    private String mDirigido;
    private String mLugar;
    private String mPrecio;


    public ActivExtraescolares(JSONObject jsonObject) throws JSONException {

        // The JSON key is "id_actividad_extraescolar" while the field and accessors say
        // id_actividad_extra. Renaming one side alone makes has return false and silently leaves
        // this field as "".
        setId_actividad_extra(jsonObject.has("id_actividad_extraescolar") ? jsonObject.getString("id_actividad_extraescolar") : "");
        setId_centro(jsonObject.has("id_centro") ? jsonObject.getString("id_centro") : "");
        setTitulo(jsonObject.has("titulo") ? jsonObject.getString("titulo") : "");
        setAsistir_padres(jsonObject.has("asistir_padres") ? jsonObject.getString("asistir_padres") : "");
        setFecha(jsonObject.has("fecha") ? jsonObject.getString("fecha") : "");
        setHorario(jsonObject.has("horario") ? jsonObject.getString("horario") : "");
        setMaterial(jsonObject.has("material") ? jsonObject.getString("material") : "");
        setTexto(jsonObject.has("texto") ? jsonObject.getString("texto").replaceAll("\\u0080","") : "");
        setFichero(jsonObject.has("fichero") ? jsonObject.getString("fichero") : "");
        setNombre_original(jsonObject.has("nombre_original") ? jsonObject.getString("nombre_original") : "");
        setImportante(jsonObject.has("importante") ? jsonObject.getString("importante") : "");
        setNum_participantes(jsonObject.has("num_participantes") ? jsonObject.getString("num_participantes") : "");
        setDirigido(jsonObject.has("dirigido") ? jsonObject.getString("dirigido") : "");
        setLugar(jsonObject.has("lugar") ? jsonObject.getString("lugar") : "");
        // Only this exact entity text becomes a euro sign, for example "25&euro;" becomes "25€".
        // Other HTML entities and other fields are left as they arrived. Because replaceAll takes
        // a regex, changing this pattern to include regex metacharacters would need quoting.
        setPrecio(jsonObject.has("precio") ? jsonObject.getString("precio").replaceAll("&euro;","€") : "");

    }

    public String getId_actividad_extra() {
        return mId_actividad_extra;
    }

    public void setId_actividad_extra(String id_actividad_extra) {
        this.mId_actividad_extra = id_actividad_extra;
    }

    public String getId_centro() {
        return mId_centro;
    }

    public void setId_centro(String id_centro) {
        this.mId_centro = id_centro;
    }

    public String getTitulo() {
        return mTitulo;
    }

    public void setTitulo(String titulo) {
        this.mTitulo = titulo;
    }

    public String getAsistir_padres() {
        return mAsistir_padres;
    }

    public void setAsistir_padres(String asistir_padres) {
        this.mAsistir_padres = asistir_padres;
    }

    public String getFecha() {
        return mFecha;
    }

    public void setFecha(String fecha) {
        this.mFecha = fecha;
    }

    public String getHorario() {
        return mHorario;
    }

    public void setHorario(String horario) {
        this.mHorario = horario;
    }

    public String getMaterial() {
        return mMaterial;
    }

    public void setMaterial(String material) {
        this.mMaterial = material;
    }

    public String getTexto() {
        return mTexto;
    }

    /**
     * Stores text verbatim, so text set here keeps any U+0080 characters that the constructor
     * would have removed.
     */
    public void setTexto(String texto) {
        this.mTexto = texto;
    }

    public String getFichero() {
        return mFichero;
    }

    public void setFichero(String fichero) {
        this.mFichero = fichero;
    }

    public String getNombre_original() {
        return mNombre_original;
    }

    public void setNombre_original(String nombre_original) {
        this.mNombre_original = nombre_original;
    }

    public String getImportante() {
        return mImportante;
    }

    public void setImportante(String importante) {
        this.mImportante = importante;
    }

    public String getNum_participantes() {
        return mNum_participantes;
    }

    public void setNum_participantes(String num_participantes) {
        this.mNum_participantes = num_participantes;
    }

    public String getDirigido() {
        return mDirigido;
    }

    public void setDirigido(String dirigido) {
        this.mDirigido = dirigido;
    }

    public String getLugar() {
        return mLugar;
    }

    public void setLugar(String lugar) {
        this.mLugar = lugar;
    }

    public String getPrecio() {
        return mPrecio;
    }

    /**
     * Stores the price verbatim; an "&euro;" passed here stays as entity text, because only the
     * constructor converts it.
     */
    public void setPrecio(String precio) {
        this.mPrecio = precio;
    }
}
