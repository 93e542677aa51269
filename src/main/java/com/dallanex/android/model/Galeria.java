/*
 * Holds one gallery entry parsed from a JSONObject. The constructor copies six keys into String
 * fields through their setters and uses an empty string for any absent key. mURIminiature is not
 * read from the JSON, so it stays null until setmURIminiature is called.
 */
package com.dallanex.android.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Galeria {
	
	private String mId_centro;
    private String mId_galeria;
    private String mFecha;
    private String mMiniatura;
    private String mTitulo;
    private String mFotos;
    private String mURIminiature;
	
    /**
     *  Parseamos la galeria a partir del JSON
     * 
     * @param o
     * @throws JSONException
     */
    public Galeria(JSONObject o) throws JSONException{
    	// has() is checked before each getString, so a missing key gives "" rather than the
    	// JSONException that getString throws for an absent key.
    	this.setId_centro(o.has("id_centro") ? o.getString("id_centro") : "");
    	this.setId_galeria(o.has("id_galeria") ? o.getString("id_galeria") : "");
    	this.setFecha(o.has("fecha") ? o.getString("fecha") : "");
    	this.setMiniatura(o.has("miniatura") ? o.getString("miniatura") : "");
    	this.setTitulo(o.has("titulo") ? o.getString("titulo") : "");
    	// The fotos value is kept as one raw string; nothing here splits or parses it.
    	this.setFotos(o.has("fotos") ? o.getString("fotos") : "");
    }
    
    public String getId_centro() {
        return mId_centro;
    }

    public void setId_centro(String mId_centro) {
        this.mId_centro = mId_centro;
    }

    public String getId_galeria() {
        return mId_galeria;
    }

    public void setId_galeria(String mId_galeria) {
        this.mId_galeria = mId_galeria;
    }

    public String getFecha() {
        return mFecha;
    }

    public void setFecha(String mFecha) {
        this.mFecha = mFecha;
    }

    public String getMiniatura() {
        return mMiniatura;
    }

    public void setMiniatura(String mMiniatura) {
        this.mMiniatura = mMiniatura;
    }
    
    public String getTitulo() {
        return mTitulo;
    }

    public void setTitulo(String mTitulo) {
        this.mTitulo = mTitulo;
    }

    public String getFotos() {
        return mFotos;
    }

    public void setFotos(String mFotos) {
        this.mFotos = mFotos;
    }

	public String getmURIminiature() {
		return mURIminiature;
	}

	/**
	 * Stores the given string as is. Nothing here checks it or derives it from mMiniatura.
	 */
	public void setmURIminiature(String localURI) {
		this.mURIminiature = localURI;
	}
    
	
}
