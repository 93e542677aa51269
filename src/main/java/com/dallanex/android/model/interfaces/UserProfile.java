/*
 * Declares a read/write contract for a user profile where each property is a get/set pair. Every
 * property except enabledSchedule is a String, including ones such as getHijos, getHistorico and
 * getConfiguracion, so any structure inside those strings is left to implementing classes and
 * their callers.
 */
package com.dallanex.android.model.interfaces;

public interface UserProfile {

	public abstract String getEmail();

	public abstract void setEmail(String email);

	public abstract String getId_padre();

	public abstract void setId_padre(String id_padre);

	public abstract String getId_centro();

	public abstract void setId_centro(String id_centro);

	public abstract String getNombre();

	public abstract void setNombre(String nombre);

	public abstract String getHijos();

	public abstract void setHijos(String hijos);

	public abstract String getPassword();

	public abstract void setPassword(String password);

	public abstract String getNoticias();

	public abstract void setNoticias(String noticias);

	public abstract String getHistoricoCentro();

	public abstract void setHistoricoCentro(String historicoCentro);

	public abstract String getHistorico();

	public abstract void setHistorico(String historico);

	public abstract String getConfiguracion();

	public abstract void setConfiguracion(String configuracion);

	public abstract String getCarpeta();

	public abstract void setCarpeta(String carpeta);

	/**
	 * This is the only int property, and the interface sets no range, so the meaning of its values
	 * is up to implementations.
	 */
	public int getEnabledSchedule();

	public void setEnabledSchedule(int enabledSchedule);
}
