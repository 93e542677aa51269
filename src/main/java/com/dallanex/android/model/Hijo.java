/*
 * Holds one child record parsed from a JSONObject and keeps every value as a String. The
 * constructor maps each snake_case key to its field through the setter, for example
 * "fecha_nacimiento" to mFechaNacimiento and "nombre_original" to mNombreOriginal, and stores an
 * empty string for any key the object lacks. The getters and setters then read and write the
 * fields with no checking or conversion.
 */
package com.dallanex.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Hijo {
	
	private String mIdHijo;
    private String mNombre;
    private String mApellido1;
    private String mApellido2;
    private String mFechaNacimiento;
    private String mSexo;
    private String mIdCentro;
    private String mIdPadre;
    private String mFoto;
	/**
	 * Filled from the "nombre_original" key, separately from mNombre; nothing here relates the
	 * two.
	 */
	private String mNombreOriginal;

    /**
     * Construye un hijo a partir de un objeto JSON
     * 
     * @throws JSONException
     */
    public Hijo(JSONObject o) throws JSONException{
    	// Checking has() first means a missing key becomes "" instead of raising the JSONException
    	// that getString throws for an absent key. A partial JSON object therefore still builds a
    	// Hijo with every field non-null.
    	this.setIdHijo(o.has("id_hijo") ? o.getString("id_hijo") : "");
    	this.setNombre(o.has("nombre") ? o.getString("nombre") : "");
    	this.setApellido1(o.has("apellido1") ? o.getString("apellido1") : "");
    	this.setApellido2(o.has("apellido2") ? o.getString("apellido2") : "");
    	// The date is kept as the raw text from the JSON; no date parsing or format check happens
    	// here.
    	this.setFechaNacimiento(o.has("fecha_nacimiento") ? o.getString("fecha_nacimiento") : "");
    	this.setSexo(o.has("sexo") ? o.getString("sexo") : "");
    	this.setIdCentro(o.has("id_centro") ? o.getString("id_centro") : "");
    	this.setIdPadre(o.has("id_padre") ? o.getString("id_padre") : "");
    	this.setFoto(o.has("foto") ? o.getString("foto") : "");
    	this.setNombreOriginal(o.has("nombre_original") ? o.getString("nombre_original") : "");
    }

    public String getIdHijo() {
        return mIdHijo;
    }

    public void setIdHijo(String mIdHijo) {
        this.mIdHijo = mIdHijo;
    }

    public String getNombre() {
        return mNombre;
    }

    public void setNombre(String mNombre) {
        this.mNombre = mNombre;
    }

    public String getApellido1() {
        return mApellido1;
    }

    public void setApellido1(String mApellido1) {
        this.mApellido1 = mApellido1;
    }

    public String getApellido2() {
        return mApellido2;
    }

    public void setApellido2(String mApellido2) {
        this.mApellido2 = mApellido2;
    }

    public String getFechaNacimiento() {
        return mFechaNacimiento;
    }

    public void setFechaNacimiento(String mFechaNacimiento) {
        this.mFechaNacimiento = mFechaNacimiento;
    }

    public String getSexo() {
        return mSexo;
    }

    public void setSexo(String mSexo) {
        this.mSexo = mSexo;
    }

    public String getIdCentro() {
        return mIdCentro;
    }

    public void setIdCentro(String mIdCentro) {
        this.mIdCentro = mIdCentro;
    }

    public String getIdPadre() {
        return mIdPadre;
    }

    public void setIdPadre(String mIdPadre) {
        this.mIdPadre = mIdPadre;
    }

    public String getFoto() {
        return mFoto;
    }

    public void setFoto(String mFoto) {
        this.mFoto = mFoto;
    }

    public String getNombreOriginal() {
        return mNombreOriginal;
    }

    public void setNombreOriginal(String nombreOriginal) {
        this.mNombreOriginal = nombreOriginal;
    }
    
}
