/*
 * Base for the response classes: it stores the header fields read from a response's "comun"
 * object, such as the response code and text. The result classes shown pass that nested object to
 * the JSON constructor and only then parse their own payload, so a broken header stops parsing
 * before any list is built.
 */
package com.dallanex.android.model.ws_result;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonResult {

    /**
     * Codes for codigoRespuesta; the constructor stores whatever integer arrives without checking
     * it against these.
     */
    public final static int RESULTADO_OK = 0;
    public final static int RESULTADO_ERROR = -1;
    public static final int RESULTADO_INFO = 1;
    private int mCodigoRespuesta;
    private String mTextoRespuesta;
    private String mFirma;
    private String mIdioma;
    private String mUsuario;
    private String mSesion;

    public CommonResult(JSONObject jsonObject) throws JSONException {
        // All six keys are required; a missing one throws JSONException and the object is not
        // created.
        setCodigoRespuesta(jsonObject.getInt("codigoRespuesta"));
        setTextoRespuesta(jsonObject.getString("textoRespuesta"));
        setFirma(jsonObject.getString("firma"));
        setIdioma(jsonObject.getString("idioma"));
        setUsuario(jsonObject.getString("usuario"));
        setSesion(jsonObject.getString("sesion"));
    }

    public CommonResult() {
        super();
    }

    public String getFirma() {
        return mFirma;
    }

    public void setFirma(String firma) {
        mFirma = firma;
    }

    public String getIdioma() {
        return mIdioma;
    }

    public void setIdioma(String idioma) {
        mIdioma = idioma;
    }

    public String getUsuario() {
        return mUsuario;
    }

    public void setUsuario(String usuario) {
        mUsuario = usuario;
    }

    public String getSesion() {
        return mSesion;
    }

    public void setSesion(String sesion) {
        mSesion = sesion;
    }

    public int getCodigoRespuesta() {
        return mCodigoRespuesta;
    }

    public void setCodigoRespuesta(int codigoRespuesta) {
        mCodigoRespuesta = codigoRespuesta;
    }

    public String getTextoRespuesta() {
        return mTextoRespuesta;
    }

    public void setTextoRespuesta(String textoRespuesta) {
        mTextoRespuesta = textoRespuesta;
    }

}
