/*
 * Holds one message read from a JSON object. String fields are stored as received, except the
 * text, where an entity is replaced, and the attachment path, whose backslashes are removed. The
 * two counts become ints only when their string is all digits; otherwise they keep their default
 * of 0. The constructor never sets isToBeDeleted, so it starts false.
 */
package com.dallanex.android.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Message {
    private String mSentido;
    private String mTexto;
    private String mHora;
    private String mFecha;
    private String mImportante;
    private String mTipo;
    private String mAdjunto;
    private int mNumFotos;
    private int mDiasQuedan;
    private boolean isToBeDeleted;

    public Message(JSONObject timelineObject) throws JSONException {
        setSentido(timelineObject.has("sentido")?timelineObject.getString("sentido"):"");
        setTexto(timelineObject.has("texto")?timelineObject.getString("texto"):"");
        setHora(timelineObject.has("hora")?timelineObject.getString("hora"):"");
        setFecha(timelineObject.has("fecha")?timelineObject.getString("fecha"):"");
        setImportante(timelineObject.has("importante")?timelineObject.getString("importante"):"");
        setTipo(timelineObject.has("tipo")?timelineObject.getString("tipo"):"");
        setAdjunto(timelineObject.has("adjunto")?timelineObject.getString("adjunto"):"");
        // An absent key passes "", which setNumFotos ignores, so mNumFotos stays 0.
        setNumFotos(timelineObject.has("num_fotos")?timelineObject.getString("num_fotos"):"");
        setDiasQuedan(timelineObject.has("dias_quedan")?timelineObject.getString("dias_quedan"):"");
    }

    public String getSentido() {
        return mSentido;
    }

    public void setSentido(String sentido) {
        this.mSentido = sentido;
    }

    public String getTexto() {
        return mTexto;
    }

    /**
     * Replaces the literal "&euro;" with the euro sign. The pattern has no regex metacharacters,
     * so replaceAll matches it as plain text.
     */
    public void setTexto(String texto) {
        this.mTexto = texto.replaceAll("&euro;","\u20ac");
    }

    public String getHora() {
        return mHora;
    }

    public void setHora(String hora) {
        this.mHora = hora;
    }

    public String getFecha() {
        return mFecha;
    }

    public void setFecha(String fecha) {
        this.mFecha = fecha;
    }

    public String getImportante() {
        return mImportante;
    }

    public void setImportante(String importante) {
        this.mImportante = importante;
    }

    public String getTipo() {
        return mTipo;
    }

    public void setTipo(String tipo) {
        this.mTipo = tipo;
    }

    public String getAdjunto() {
        return mAdjunto;
    }

    /**
     * Removes every backslash with a literal replace, so an escaped path such as a\/b.jpg becomes
     * a/b.jpg. It then prints the result to standard output.
     */
    public void setAdjunto(String adjunto) {
        this.mAdjunto = adjunto.replace("\\", "");
        System.out.println("this is the path: " + mAdjunto);
    }

    public int getNumFotos() {
        return mNumFotos;
    }

    /**
     * Parses only non-empty, digits-only strings. "3" sets 3, while "-1", "2.5" or "" leave the
     * current value, which is 0 on a new object. A digit string too long for an int, such as
     * "99999999999", passes isDigitsOnly, but Integer.valueOf then throws NumberFormatException.
     */
    public void setNumFotos(String numFotos) {
        if (!numFotos.equals("") && numFotos != null && TextUtils.isDigitsOnly(numFotos)) {
            this.mNumFotos = Integer.valueOf(numFotos);
        }
    }

    public int getDiasQuedan() {
        return mDiasQuedan;
    }

    /**
     * Follows the same rule as setNumFotos, here for the "dias_quedan" value.
     */
    public void setDiasQuedan(String diasQuedan) {
        if (!diasQuedan.equals("") && diasQuedan != null && TextUtils.isDigitsOnly(diasQuedan)) {
                this.mDiasQuedan = Integer.valueOf(diasQuedan);
         }
    }

    public boolean isToBeDeleted() {
        return isToBeDeleted;
    }

    public void setToBeDeleted(boolean isToBeDeleted) {
        this.isToBeDeleted = isToBeDeleted;
    }
}
