/*
 * Builds one record from a JSON object and keeps each value as a plain string. The constructor
 * reads every known key once and stores the result through the matching setter. When a key is
 * absent it stores an empty string, so a freshly built object holds no null fields. Nothing is
 * parsed, trimmed or validated, and each getter hands back exactly what was last stored.
 */
package com.dallanex.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are mutable: any setter can replace a value afterwards, including with null, because
 * none of them checks its argument.
 */
public class ActivEspeciales {

    private String mId_actividad_especial;
    private String mId_centro;
    private String mTitulo;
    private String mAulas;
    private String mAsistir_padres;
    /**
     * Dates and times stay as received text, so comparing or sorting on this field or mHorario
     * compares strings, not calendar values.
     */
    private String mFecha;
    private String mHorario;
    private String mMaterial;
    private String mTexto;
    private String mFichero;
    private String mNombre_original;
    private String mImportante;


    /**
     * Each key is checked with has before getString, so a missing key gives "" instead of an
     * exception. Any JSONException that getString still throws is not caught here; it propagates
     * and leaves the caller with no object. Keys match case-sensitively, so "Titulo" would not
     * fill mTitulo.
     */
    public ActivEspeciales(JSONObject jsonObject) throws JSONException {

        // Each setter writes only its own field, so the order of these calls does not change the
        // result.
        setId_actividad_especial(jsonObject.has("id_actividad_especial") ? jsonObject.getString("id_actividad_especial") : "");
        setId_centro(jsonObject.has("id_centro") ? jsonObject.getString("id_centro") : "");
        setTitulo(jsonObject.has("titulo") ? jsonObject.getString("titulo") : "");
        setAulas(jsonObject.has("aulas") ? jsonObject.getString("aulas") : "");
        setAsistir_padres(jsonObject.has("asistir_padres") ? jsonObject.getString("asistir_padres") : "");
        setFecha(jsonObject.has("fecha") ? jsonObject.getString("fecha") : "");
        setHorario(jsonObject.has("horario") ? jsonObject.getString("horario") : "");
        setMaterial(jsonObject.has("material") ? jsonObject.getString("material") : "");
        setTexto(jsonObject.has("texto") ? jsonObject.getString("texto") : "");
        setFichero(jsonObject.has("fichero") ? jsonObject.getString("fichero") : "");
        setNombre_original(jsonObject.has("nombre_original") ? jsonObject.getString("nombre_original") : "");
        setImportante(jsonObject.has("importante") ? jsonObject.getString("importante") : "");

    }

    public String getId_actividad_especial() {
        return mId_actividad_especial;
    }

    public void setId_actividad_especial(String id_actividad_especial) {
        this.mId_actividad_especial = id_actividad_especial;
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

    public String getAulas() {
        return mAulas;
    }

    public void setAulas(String aulas) {
        this.mAulas = aulas;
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

    /**
     * Stores the argument as given with no "" fallback, so passing null makes getImportante return
     * null.
     */
    public void setImportante(String importante) {
        this.mImportante = importante;
    }
}
