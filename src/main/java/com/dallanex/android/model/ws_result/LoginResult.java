/*
 * Holds a logged-in user's profile as plain fields behind the UserProfile getters and setters,
 * plus tutor and social-link fields. Nothing here parses JSON: every value starts unset and
 * callers fill it through the setters. The inherited CommonResult state comes from that class's
 * no-argument constructor, which runs implicitly.
 */
package com.dallanex.android.model.ws_result;

import com.dallanex.android.model.interfaces.UserProfile;

public class LoginResult extends CommonResult implements UserProfile {

	@Override
	public String getId_padre() {
		return mId_padre;
	}

	@Override
	public void setId_padre(String id_padre) {
		mId_padre = id_padre;
	}
	
	@Override
	public String getId_centro() {
		return mId_centro;
	}

	@Override
	public void setId_centro(String id_centro) {
		mId_centro = id_centro;
	}
	
	@Override
	public String getNoticias(){
		return mNoticias;
	}
	
	@Override
	public void setNoticias(String noticias){
		mNoticias = noticias;
	}
	
	public String getNombre_tutor() {
		return mNombre_tutor;
	}

	public void setNombre_tutor(String nombre_tutor) {
		mNombre_tutor = nombre_tutor;
	}

	public String getEmail_tutor() {
		return mEmail_tutor;
	}

	public void setEmail_tutor(String email_tutor) {
		mEmail_tutor = email_tutor;
	}

	@Override
	public String getCarpeta() {
		return mCarpeta;
	}

	@Override
	public void setCarpeta(String carpeta) {
		mCarpeta = carpeta;
	}

	public String getTw() {
		return mTw;
	}

	public void setTw(String tw) {
		mTw = tw;
	}

	public String getFb() {
		return mFb;
	}

	public void setFb(String fb) {
		mFb = fb;
	}

	public String getBlog() {
		return mBlog;
	}

	public void setBlog(String blog) {
		mBlog = blog;
	}
	
	@Override
	public String getEmail() {
		return mEmail;
	}

	@Override
	public void setEmail(String email) {
		mEmail = email;
	}
	
	@Override
	public String getPassword() {
		return mPassword;
	}

	/**
	 * Stored exactly as given in a String field; getPassword returns the same reference.
	 */
	@Override
	public void setPassword(String password) {
		mPassword = password;
	}

	@Override
	public String getHijos() {
		return mHijos;
	}

	@Override
	public void setHijos(String hijos) {
		mHijos = hijos;
	}

	@Override
	public String getHistorico() {
		return mHistorico;
	}

	@Override
	public void setHistorico(String historico) {
		mHistorico = historico;
	}

	@Override
	public String getNombre() {
		return mNombre;
	}

	@Override
	public void setNombre(String nombre) {
		mNombre = nombre;
	}

	@Override
	public String getHistoricoCentro() {
		return mHistoricoCentro;
	}

	@Override
	public void setHistoricoCentro(String historicoCentro) {
		mHistoricoCentro = historicoCentro;
	}

	@Override
	public String getConfiguracion() {
		return mConfiguracion;
	}

	@Override
	public void setConfiguracion(String configuracion) {
		mConfiguracion = configuracion;
	}
	
	/**
	 * Reads 0 until setEnabledSchedule is called, because the backing field is a primitive int.
	 */
	@Override
	public int getEnabledSchedule() {
		return enabledSchedule;
	}

	@Override
	public void setEnabledSchedule(int enabledSchedule) {
		this.enabledSchedule = enabledSchedule;
	}
	
	private int enabledSchedule;

	/**
	 * Every String field stays null until its setter runs, so code reading a freshly built profile
	 * must handle null.
	 */
	private String mNoticias;
	private String mConfiguracion;
	private String mHistoricoCentro;
	private String mEmail;
	private String mPassword;
	private String mId_padre;
	private String mId_centro;
	private String mNombre;
	private String mHijos;
	private String mHistorico;
	
	private String mNombre_tutor;
	private String mEmail_tutor;
	private String mCarpeta;
	
	private String mTw;
	private String mFb;
	private String mBlog;
	
	/**
	 * Status codes exposed as constants; this class never reads or assigns them, so the login
	 * outcome itself is not stored in any field here.
	 */
	public static final int RESULT_LOGIN_FOUND = 0;
	public static final int RESULT_LOGIN_NOT_ACTIVATED = 1;
	public static final int RESULT_LOGIN_NOT_FOUND = 2;
	public static final int RESULT_LOGIN_ERROR = -1;
	
	/**
	 * Leaves all fields at their defaults; populate them through the setters before passing the
	 * object to code expecting a UserProfile.
	 */
	public LoginResult() {

	}

	
}
