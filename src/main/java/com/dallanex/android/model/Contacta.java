/*
 * Copies a flat JSON object into twenty-six string fields, one per key, using has before getString
 * so each absent key becomes "" rather than an error. Nothing is validated or normalised: every
 * value is stored as received and returned unchanged by its getter. Setters let callers overwrite
 * any value afterwards without checks, so there are no null fields after construction only until a
 * setter is given null.
 */
package com.dallanex.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is these string fields; there is no derived or cached value to keep in step when one
 * of them changes.
 */
public class Contacta {

    /**
     * Kept as a string like every other field, so an identifier with leading zeros or letters
     * survives unchanged.
     */
    private String mId_centro;
    private String mNombre;
    private String mCodigo;
    private String mTarifa_nombre;
    private String mTarifa;
    private String mDireccion;
    private String mDireccion2;
    private String mEmail;
    private String mTelefono;
    private String mTelefono2;
    private String mCarpeta;
    private String mCP;
    private String mProvincia;
    private String mLocalidad;
    private String mRazon_social;
    private String mCif;
    private String mFb;
    private String mTw;
    private String mBlog;
    private String mYoutube;
    private String mGoogleDrive;
    private String mInstagram;
    private String mDropbox;
    private String mWebCenter;
    private String mWebcams;
    private String mAcceso;



    /**
     * The calls run in a different order from the field declarations and set acceso before
     * webcams. Each setter touches only its own field, so reordering them changes nothing. A
     * JSONException from getString is not caught here and reaches the caller.
     */
    public Contacta(JSONObject jsonObject) throws JSONException {

        setId_centro(jsonObject.has("id_centro") ? jsonObject.getString("id_centro") : "");
        setNombre(jsonObject.has("nombre") ? jsonObject.getString("nombre") : "");
        setCodigo(jsonObject.has("codigo") ? jsonObject.getString("codigo") : "");
        setTarifa_nombre(jsonObject.has("tarifa_nombre") ? jsonObject.getString("tarifa_nombre") : "");
        setTarifa(jsonObject.has("tarifa") ? jsonObject.getString("tarifa") : "");
        setDireccion(jsonObject.has("direccion") ? jsonObject.getString("direccion") : "");
        setDireccion2(jsonObject.has("direccion2") ? jsonObject.getString("direccion2") : "");
        setEmail(jsonObject.has("email") ? jsonObject.getString("email") : "");
        setTelefono(jsonObject.has("telefono") ? jsonObject.getString("telefono") : "");
        setTelefono2(jsonObject.has("telefono2") ? jsonObject.getString("telefono2") : "");
        setCarpeta(jsonObject.has("carpeta") ? jsonObject.getString("carpeta") : "");
        // This key is upper-case, and JSON keys match case-sensitively, so a payload sending "cp"
        // leaves the field as "".
        setCP(jsonObject.has("CP") ? jsonObject.getString("CP") : "");
        setProvincia(jsonObject.has("provincia") ? jsonObject.getString("provincia") : "");
        setLocalidad(jsonObject.has("localidad") ? jsonObject.getString("localidad") : "");
        setRazon_social(jsonObject.has("razon_social") ? jsonObject.getString("razon_social") : "");
        setCif(jsonObject.has("cif") ? jsonObject.getString("cif") : "");
        setFb(jsonObject.has("fb") ? jsonObject.getString("fb") : "");
        setTw(jsonObject.has("tw") ? jsonObject.getString("tw") : "");
        setBlog(jsonObject.has("blog") ? jsonObject.getString("blog") : "");
        // The JSON key "yt" fills the Youtube field, so the key and the accessor names differ;
        // search for "yt" when tracing this value back to the JSON.
        setYoutube(jsonObject.has("yt") ? jsonObject.getString("yt") : "");
        // Snake-case keys map to camel-case fields, here and for "web_centro", which fills
        // WebCenter rather than a field named after the key.
        setGoogleDrive(jsonObject.has("google_drive") ? jsonObject.getString("google_drive") : "");
        setInstagram(jsonObject.has("instagram") ? jsonObject.getString("instagram") : "");
        setDropbox(jsonObject.has("dropbox") ? jsonObject.getString("dropbox") : "");
        setWebCenter(jsonObject.has("web_centro") ? jsonObject.getString("web_centro") : "");
        setAcceso(jsonObject.has("acceso") ? jsonObject.getString("acceso") : "");
        setWebcams(jsonObject.has("webcams") ? jsonObject.getString("webcams") : "");
    }

    /**
     * Returns "" rather than null when the key was absent at construction, so callers testing for
     * a missing value should use isEmpty unless a setter later stored null.
     */
    public String getId_centro() {
        return mId_centro;
    }

    public void setId_centro(String id_centro) {
        this.mId_centro = id_centro;
    }

    public String getNombre() {
        return mNombre;
    }

    public void setNombre(String nombre) {
        this.mNombre = nombre;
    }

    public String getCodigo() {
        return mCodigo;
    }

    public void setCodigo(String codigo) {
        this.mCodigo = codigo;
    }

    public String getTarifa_nombre() {
        return mTarifa_nombre;
    }

    public void setTarifa_nombre(String tarifa_nombre) {
        this.mTarifa_nombre = tarifa_nombre;
    }

    public String getTarifa() {
        return mTarifa;
    }

    public void setTarifa(String tarifa) {
        this.mTarifa = tarifa;
    }

    public String getDireccion() {
        return mDireccion;
    }

    public void setDireccion(String direccion) {
        this.mDireccion = direccion;
    }

    public String getDireccion2() {
        return mDireccion2;
    }

    public void setDireccion2(String direccion2) {
        this.mDireccion2 = direccion2;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getTelefono() {
        return mTelefono;
    }

    public void setTelefono(String telefono) {
        this.mTelefono = telefono;
    }

    public String getTelefono2() {
        return mTelefono2;
    }

    public void setTelefono2(String telefono2) {
        this.mTelefono2 = telefono2;
    }

    public String getCarpeta() {
        return mCarpeta;
    }

    public void setCarpeta(String carpeta) {
        this.mCarpeta = carpeta;
    }

    public String getCP() {
        return mCP;
    }

    public void setCP(String CP) {
        this.mCP = CP;
    }

    public String getProvincia() {
        return mProvincia;
    }

    public void setProvincia(String provincia) {
        this.mProvincia = provincia;
    }

    public String getLocalidad() {
        return mLocalidad;
    }

    public void setLocalidad(String localidad) {
        this.mLocalidad = localidad;
    }

    public String getRazon_social() {
        return mRazon_social;
    }

    public void setRazon_social(String razon_social) {
        this.mRazon_social = razon_social;
    }

    public String getCif() {
        return mCif;
    }

    public void setCif(String cif) {
        this.mCif = cif;
    }

    public String getFb() {
        return mFb;
    }

    public void setFb(String fb) {
        this.mFb = fb;
    }

    public String getTw() {
        return mTw;
    }

    public void setTw(String tw) {
        this.mTw = tw;
    }

    public String getBlog() {
        return mBlog;
    }

    public void setBlog(String blog) {
        this.mBlog = blog;
    }

    public String getYoutube() {
        return mYoutube;
    }

    public void setYoutube(String youtube) {
        this.mYoutube = youtube;
    }

    public String getGoogleDrive() {
        return mGoogleDrive;
    }

    /**
     * The parameter keeps the snake-case JSON spelling while the field is camel-case; both refer
     * to the same value.
     */
    public void setGoogleDrive(String google_drive) {
        this.mGoogleDrive = google_drive;
    }

    public String getInstagram() {
        return mInstagram;
    }

    public void setInstagram(String instagram) {
        this.mInstagram = instagram;
    }

    public String getDropbox() {
        return mDropbox;
    }

    public void setDropbox(String dropbox) {
        this.mDropbox = dropbox;
    }

    public String getWebCenter() {
        return mWebCenter;
    }

    public void setWebCenter(String web_centro) {
        this.mWebCenter = web_centro;
    }

    /**
     * Webcams is filled last in the constructor, after acceso; like the other getters this returns
     * the stored string unchanged.
     */
    public String getWebcams() {
        return mWebcams;
    }

    public void setWebcams(String webcams) {
        this.mWebcams = webcams;
    }

    public String getAcceso() {
        return mAcceso;
    }

    /**
     * Stores the argument as given with no "" fallback, so null passed here makes getAcceso return
     * null.
     */
    public void setAcceso(String acceso) {
        this.mAcceso = acceso;
    }
}
