/*
 * Holds one history entry read from a JSON object and acts as a slider list row through the
 * Novedades interface. The constructor copies fifteen keys into string fields. Each absent key
 * becomes an empty string, and present values are stored unchanged. getViewType reports
 * HISTORICO_CENTRO and getView inflates the matching item layout.
 */
package com.dallanex.android.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dallanex.android.R;
import com.dallanex.android.adapter.SliderListAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoricoCentro implements Novedades {
    private String mId_historico;
    private String mTipo;
    private String mSeccion;
    private String mId_centro;
    private String mFecha;
    private String mId_seccion;
    private String mNew_update;
    private String mImportante;
    private String mId_tipoactualizacion;
    private String mTipoactualizacion;
    private String mRuta;
    private String mRuta2;
    private String mNombre_id;
    private String mFecha_format;
    private String mHacedias;


    /**
     * Each key is checked with has() before getString, so a missing key yields "" rather than an
     * exception. has() only guards against absence: a present key that getString cannot return as
     * a string still throws JSONException, which ends construction and reaches the caller. Keys
     * are read in the order the fields are declared.
     */
    public HistoricoCentro(JSONObject centrosObj) throws JSONException {

        setId_historico(centrosObj.has("id_historico")?centrosObj.getString("id_historico"):"");
        setTipo(centrosObj.has("tipo")?centrosObj.getString("tipo"):"");
        setSeccion(centrosObj.has("seccion")?centrosObj.getString("seccion"):"");
        setId_centro(centrosObj.has("id_centro")?centrosObj.getString("id_centro"):"");
        setFecha(centrosObj.has("fecha")?centrosObj.getString("fecha"):"");
        setId_seccion(centrosObj.has("id_seccion")?centrosObj.getString("id_seccion"):"");
        setNew_update(centrosObj.has("new_update")?centrosObj.getString("new_update"):"");
        setImportante(centrosObj.has("importante")?centrosObj.getString("importante"):"");
        setId_tipoactualizacion(centrosObj.has("id_tipoactualizacion")?centrosObj.getString("id_tipoactualizacion"):"");
        // Reads the key spelled exactly "tipoactulizacion". If a payload uses any other spelling
        // for this value, the field stays "".
        setTipoactualizacion(centrosObj.has("tipoactulizacion")?centrosObj.getString("tipoactulizacion"):"");
        setRuta(centrosObj.has("ruta")?centrosObj.getString("ruta"):"");
        setRuta2(centrosObj.has("ruta2")?centrosObj.getString("ruta2"):"");
        setNombre_id(centrosObj.has("nombre_id")?centrosObj.getString("nombre_id"):"");
        setFecha_format(centrosObj.has("fecha_format")?centrosObj.getString("fecha_format"):"");
        setHacedias(centrosObj.has("hacedias")?centrosObj.getString("hacedias"):"");


    }

    public String getId_historico() {
        return mId_historico;
    }

    public void setId_historico(String mId_historico) {
        this.mId_historico = mId_historico;
    }

    public String getTipo() {
        return mTipo;
    }

    public void setTipo(String mTipo) {
        this.mTipo = mTipo;
    }

    public String getSeccion() {
        return mSeccion;
    }

    public void setSeccion(String mSeccion) {
        this.mSeccion = mSeccion;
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

    public String getId_seccion() {
        return mId_seccion;
    }

    public void setId_seccion(String mId_seccion) {
        this.mId_seccion = mId_seccion;
    }

    public String getNew_update() {
        return mNew_update;
    }

    public void setNew_update(String mNew_update) {
        this.mNew_update = mNew_update;
    }

    public String getImportante() {
        return mImportante;
    }

    public void setImportante(String mImportante) {
        this.mImportante = mImportante;
    }

    public String getId_tipoactualizacion() {
        return mId_tipoactualizacion;
    }

    public void setId_tipoactualizacion(String mId_tipoactualizacion) {
        this.mId_tipoactualizacion = mId_tipoactualizacion;
    }

    public String getTipoactualizacion() {
        return mTipoactualizacion;
    }

    public void setTipoactualizacion(String mTipoactualizacion) {
        this.mTipoactualizacion = mTipoactualizacion;
    }

    public String getRuta() {
        return mRuta;
    }

    public void setRuta(String mRuta) {
        this.mRuta = mRuta;
    }

    public String getRuta2() {
        return mRuta2;
    }

    public void setRuta2(String mRuta2) {
        this.mRuta2 = mRuta2;
    }

    public String getNombre_id() {
        return mNombre_id;
    }

    public void setNombre_id(String mNombre_id) {
        this.mNombre_id = mNombre_id;
    }

    public String getFecha_format() {
        return mFecha_format;
    }

    public void setFecha_format(String mFecha_format) {
        this.mFecha_format = mFecha_format;
    }

    /**
     * Required by Novedades; returns the raw string from the "hacedias" key, which is not parsed
     * into a number here.
     */
    @Override
    public String getHacedias() {
        return mHacedias;
    }

    public void setHacedias(String mHacedias) {
        this.mHacedias = mHacedias;
    }

    /**
     * Fixed for the class: every HistoricoCentro reports HISTORICO_CENTRO, whatever its field
     * values are.
     */
    @Override
    public SliderListAdapter.RowType getViewType() {
        return SliderListAdapter.RowType.HISTORICO_CENTRO;
    }

    /**
     * Inflates a new layout_slider_list_item view on every call and passes no parent to inflate;
     * convertView and context are not used.
     */
    @Override
    public View getView(LayoutInflater inflater, View convertView, Context context) {
        View rowView =inflater.inflate(R.layout.layout_slider_list_item, null);
        return rowView;
    }
}
