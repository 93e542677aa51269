/*
 * Holds one entry read from a JSON object and acts as a slider list row through Novedades. The
 * constructor fills twelve string fields and stores "" for each absent key, with no trimming or
 * conversion. getViewType reports NOTICIAS, and getView inflates this class's own item layout.
 * getHacedias returns the stored string unchanged.
 */
package com.dallanex.android.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dallanex.android.R;
import com.dallanex.android.adapter.SliderListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class Noticias implements Novedades {
    private String mId_centro;
    private String mFecha;
    private String mImportante;
    private String mFecha_format;
    private String mHacedias;
    private String mId_noticia;
    private String mTitulo;
    private String mTexto;
    private String mFichero;
    private String mNombre_original;
    private String mFechastr;
    private String mLink;


    /**
     * Keys are read in a different order from the fields, which has no effect because each setter
     * only stores its argument. has() guards only against absence: if getString fails on a present
     * key, JSONException is thrown and no object is created.
     */
    public Noticias(JSONObject noticiasObj) throws JSONException {

        setId_noticia(noticiasObj.has("id_noticia")?noticiasObj.getString("id_noticia"):"");
        setTitulo(noticiasObj.has("titulo")?noticiasObj.getString("titulo"):"");
        setTexto(noticiasObj.has("texto")?noticiasObj.getString("texto"):"");
        setId_centro(noticiasObj.has("id_centro")?noticiasObj.getString("id_centro"):"");
        setFecha(noticiasObj.has("fecha")?noticiasObj.getString("fecha"):"");
        setFichero(noticiasObj.has("fichero")?noticiasObj.getString("fichero"):"");
        setImportante(noticiasObj.has("importante")?noticiasObj.getString("importante"):"");
        setNombre_original(noticiasObj.has("nombre_original")?noticiasObj.getString("nombre_original"):"");
        setFecha_format(noticiasObj.has("fecha_format")?noticiasObj.getString("fecha_format"):"");
        setHacedias(noticiasObj.has("hacedias")?noticiasObj.getString("hacedias"):"");
        setFechastr(noticiasObj.has("fechastr")?noticiasObj.getString("fechastr"):"");
        // The link is stored exactly as received; an absent key leaves "" rather than null.
        setLink(noticiasObj.has("link")?noticiasObj.getString("link"):"");

    }

    public String getId_centro() {
        return mId_centro;
    }

    public void setId_centro(String mId_centro) {
        this.mId_centro = mId_centro;
    }

    public String getFecha() {
        return mFecha;
    }

    public void setFecha(String mFecha) {
        this.mFecha = mFecha;
    }

    public String getImportante() {
        return mImportante;
    }

    public void setImportante(String mImportante) {
        this.mImportante = mImportante;
    }

    public String getFecha_format() {
        return mFecha_format;
    }

    public void setFecha_format(String mFecha_format) {
        this.mFecha_format = mFecha_format;
    }

    /**
     * Satisfies Novedades with the raw, unparsed value of the "hacedias" key.
     */
    @Override
    public String getHacedias() {
        return mHacedias;
    }

    public void setHacedias(String mHacedias) {
        this.mHacedias = mHacedias;
    }

    public String getId_noticia() {
        return mId_noticia;
    }

    public void setId_noticia(String mId_noticia) {
        this.mId_noticia = mId_noticia;
    }

    public String getTitulo() {
        return mTitulo;
    }

    public void setTitulo(String mTitulo) {
        this.mTitulo = mTitulo;
    }

    public String getTexto() {
        return mTexto;
    }

    public void setTexto(String mTexto) {
        this.mTexto = mTexto;
    }

    public String getFichero() {
        return mFichero;
    }

    public void setFichero(String mFichero) {
        this.mFichero = mFichero;
    }

    public void setLink(String mLink) {
        this.mLink = mLink;
    }

    public String getLink() {
        return mLink;
    }

    public String getNombre_original() {
        return mNombre_original;
    }

    public void setNombre_original(String mNombre_original) {
        this.mNombre_original = mNombre_original;
    }

    /**
     * Constant for the class, so every instance reports NOTICIAS whatever its fields hold.
     */
    @Override
    public SliderListAdapter.RowType getViewType() {
        return SliderListAdapter.RowType.NOTICIAS;
    }

    /**
     * Inflates a new layout_slider_noticias_list_item view on each call, with no parent;
     * convertView and context are not used.
     */
    @Override
    public View getView(LayoutInflater inflater, View convertView, Context context) {
        View rowView =inflater.inflate(R.layout.layout_slider_noticias_list_item, null);
        return rowView;
    }

    /**
     * mFechastr and mFecha_format come from separate keys and are kept side by side; neither is
     * computed from mFecha here.
     */
    public String getFechastr() {
        return mFechastr;
    }

    public void setFechastr(String mFechastr) {
        this.mFechastr = mFechastr;
    }
}
