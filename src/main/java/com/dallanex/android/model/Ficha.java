/*
 * Holds one daily record parsed from a JSONObject, with every field kept as a String. The
 * constructor fills each field through its setter and stores an empty string when a key is absent,
 * except pipis_bien and pipis_mal, which default to "0". Most getters return the stored text
 * unchanged. getEstado_animo, getPipis_bien and getPipis_mal instead check the value on every
 * read, return an empty string for anything outside their accepted values, and log some of those
 * cases through logParseError. The setters for estado_animo and the three pipis fields are
 * private, so only the constructor can set those values.
 */
package com.dallanex.android.model;

import android.util.Log;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Ficha {
	
	/**
	 * Log tag that logParseError passes to Log.e.
	 */
	private static String TAG = "com.dallanex.android.model.Ficha";
	
	/**
	 * Accepted estado_animo values. getEstado_animo compares against each one with exact,
	 * case-sensitive equals, so "Alegre" or "alegre " is rejected.
	 */
	private static String[] estadoAnimoValidValues = {"alegre", "inquieto", "decaido"};
	
	/**
	 * Identifier fields are kept as strings exactly as the JSON supplies them; nothing in this
	 * class parses or checks them.
	 */
	private String mId_ficha;
    private String mId_centro;
    private String mId_profe;
    private String mId_hijo;
    private String mFecha;
    private String mObservaciones;
    private String mBibe1;
    private String mBibe2; 
    private String mBibe3; 
    private String mBibe4;
    private String mBibe_comentarios;
    private String comida1;
    private String comida2; 
    private String comida3; 
    private String comida4;
    private String comida_comentarios;
    private String descanso1; // hora de dormir
    private String descanso2; // hora de despertar
    private String descanso_comentarios;
    private String cacas1; // Hora primera caca
    private String cacas2;
    private String cacas_comentarios;
    private String avisos;
    private String cacas1_tipo; // tipo heces
    private String cacas2_tipo;
    /**
     * fecha0 to fecha4 are stored exactly as received; no code here interprets or compares them.
     */
    private String fecha0;
    private String fecha1;
    private String fecha2;
    private String fecha3;
    private String fecha4;
    private String ds; // dia de la semana
    private String mes;
    private String dia;
    private String ano;
    private String fecha_anterior;
    private String fecha_siguiente;
    private String hora_entrada; // hora entrada escuela
    private String hora_salida; // hora salida escuela
    /**
     * Raw value from the JSON. Read it through getEstado_animo, which filters it against
     * estadoAnimoValidValues.
     */
    private String estado_animo;
    /**
     * Raw count text as received, or the "0" default. getPipis_bien filters it to the range 1 to 4
     * on each read.
     */
    private String pipis_bien;
    private String pipis_mal;
    private String pipis_comentarios;

    /**
     * Each key is checked with has() before getString, so a missing key yields a default instead
     * of the JSONException getString throws for an absent key. The constructor still declares
     * JSONException because getString declares it.
     */
    public Ficha(JSONObject o) throws JSONException {
        this.setId_ficha(o.has("id_ficha") ? o.getString("id_ficha") : "");
        this.setId_centro(o.has("id_centro") ? o.getString("id_centro") : "");
        this.setId_profe(o.has("id_profe") ? o.getString("id_profe") : "");
        this.setId_hijo(o.has("id_hijo") ? o.getString("id_hijo") : "");
        this.setFecha(o.has("fecha") ? o.getString("fecha") : "");
        this.setObservaciones(o.has("observaciones") ? o.getString("observaciones") : "");
        this.setBibe1(o.has("bibe1") ? o.getString("bibe1") : "");
        this.setBibe2(o.has("bibe2") ? o.getString("bibe2") : "");
        this.setBibe3(o.has("bibe3") ? o.getString("bibe3") : "");
        this.setBibe4(o.has("bibe4") ? o.getString("bibe4") : "");
        this.setBibe_comentarios(o.has("bibe_comentarios") ? o.getString("bibe_comentarios") : "");
        this.setComida1(o.has("comida1") ? o.getString("comida1") : "");
        this.setComida2(o.has("comida2") ? o.getString("comida2") : "");
        this.setComida3(o.has("comida3") ? o.getString("comida3") : "");
        this.setComida4(o.has("comida4") ? o.getString("comida4") : "");
        this.setComida_comentarios(o.has("comida_comentarios") ? o.getString("comida_comentarios") : "");
        this.setDescanso1(o.has("descanso1") ? o.getString("descanso1") : "");
        this.setDescanso2(o.has("descanso2") ? o.getString("descanso2") : "");
        this.setDescanso_comentarios(o.has("descanso_comentarios") ? o.getString("descanso_comentarios") : "");
        this.setCacas1(o.has("cacas1") ? o.getString("cacas1") : "");
        this.setCacas2(o.has("cacas2") ? o.getString("cacas2") : "");
        this.setCacas_comentarios(o.has("cacas_comentarios") ? o.getString("cacas_comentarios") : "");
        this.setAvisos(o.has("avisos") ? o.getString("avisos") : "");
        this.setCacas1_tipo(o.has("cacas1_tipo") ? o.getString("cacas1_tipo") : "");
        this.setCacas2_tipo(o.has("cacas2_tipo") ? o.getString("cacas2_tipo") : "");
        this.setFecha0(o.has("fecha0") ? o.getString("fecha0") : "");
        this.setFecha1(o.has("fecha1") ? o.getString("fecha1") : "");
        this.setFecha2(o.has("fecha2") ? o.getString("fecha2") : "");
        this.setFecha3(o.has("fecha3") ? o.getString("fecha3") : "");
        this.setFecha4(o.has("fecha4") ? o.getString("fecha4") : "");
        this.setDs(o.has("ds") ? o.getString("ds") : "");
        this.setMes(o.has("mes") ? o.getString("mes") : "");
        this.setDia(o.has("dia") ? o.getString("dia") : "");
        this.setAno(o.has("ano") ? o.getString("ano") : "");
        this.setFecha_anterior(o.has("fecha_anterior") ? o.getString("fecha_anterior") : "");
        this.setFecha_siguiente(o.has("fecha_siguiente") ? o.getString("fecha_siguiente") : "");
        this.setHora_entrada(o.has("hora_entrada") ? o.getString("hora_entrada") : "");
        this.setHora_salida(o.has("hora_salida") ? o.getString("hora_salida") : "");
        // An absent key stores "", which is not in estadoAnimoValidValues. Every later
        // getEstado_animo call on such a record therefore logs a parse error before returning "".
        this.setEstado_animo(o.has("estado_animo") ? o.getString("estado_animo") : "");
        // The "0" default lies outside the 1 to 4 range that getPipis_bien accepts, so a record
        // without this key reads back as "". Trace: "0" parses to 0, fails 1 <= i, and the empty
        // string is returned without a log entry.
        this.setPipis_bien(o.has("pipis_bien") ? o.getString("pipis_bien") : "0");
        // Same default as pipis_bien. getPipis_mal likewise turns the absent value into "" without
        // logging.
        this.setPipis_mal(o.has("pipis_mal") ? o.getString("pipis_mal") : "0");
        this.setPipis_comentarios(o.has("pipis_comentarios") ? o.getString("pipis_comentarios") : "");
    }
	
	
    public String getId_ficha() {
        return mId_ficha;
    }

    public void setId_ficha(String mId_ficha) {
        this.mId_ficha = mId_ficha;
    }

    public String getId_centro() {
        return mId_centro;
    }

    public void setId_centro(String mId_centro) {
        this.mId_centro = mId_centro;
    }

    public String getId_profe() {
        return mId_profe;
    }

    public void setId_profe(String mId_profe) {
        this.mId_profe = mId_profe;
    }

    public String getId_hijo() {
        return mId_hijo;
    }

    public void setId_hijo(String mId_hijo) {
        this.mId_hijo = mId_hijo;
    }

    public String getFecha() {
        return mFecha;
    }

    public void setFecha(String mFecha) {
        this.mFecha = mFecha;
    }

    public String getObservaciones() {
        return mObservaciones;
    }

    public void setObservaciones(String mObservaciones) {
        this.mObservaciones = mObservaciones;
    }

    public String getBibe1() {
        return mBibe1;
    }

    public void setBibe1(String mBibe1) {
        this.mBibe1 = mBibe1;
    }

    public String getBibe2() {
        return mBibe2;
    }

    public void setBibe2(String mBibe2) {
        this.mBibe2 = mBibe2;
    }

    public String getBibe3() {
        return mBibe3;
    }

    public void setBibe3(String mBibe3) {
        this.mBibe3 = mBibe3;
    }

    public String getBibe4() {
        return mBibe4;
    }

    public void setBibe4(String mBibe4) {
        this.mBibe4 = mBibe4;
    }

    public String getBibe_comentarios() {
        return mBibe_comentarios;
    }

    public void setBibe_comentarios(String mBibe_comentarios) {
        this.mBibe_comentarios = mBibe_comentarios;
    }

    public String getComida1() {
        return comida1;
    }

    public void setComida1(String comida1) {
        this.comida1 = comida1;
    }

    public String getComida2() {
        return comida2;
    }

    public void setComida2(String comida2) {
        this.comida2 = comida2;
    }

    public String getComida3() {
        return comida3;
    }

    public void setComida3(String comida3) {
        this.comida3 = comida3;
    }

    public String getComida4() {
        return comida4;
    }

    public void setComida4(String comida4) {
        this.comida4 = comida4;
    }

    public String getComida_comentarios() {
        return comida_comentarios;
    }

    public void setComida_comentarios(String comida_comentarios) {
        this.comida_comentarios = comida_comentarios;
    }

    public String getDescanso1() {
        return descanso1;
    }

    public void setDescanso1(String descanso1) {
        this.descanso1 = descanso1;
    }

    public String getDescanso2() {
        return descanso2;
    }

    public void setDescanso2(String descanso2) {
        this.descanso2 = descanso2;
    }

    public String getDescanso_comentarios() {
        return descanso_comentarios;
    }

    public void setDescanso_comentarios(String descanso_comentarios) {
        this.descanso_comentarios = descanso_comentarios;
    }

    public String getCacas1() {
        return cacas1;
    }

    public void setCacas1(String cacas1) {
        this.cacas1 = cacas1;
    }

    public String getCacas2() {
        return cacas2;
    }

    public void setCacas2(String cacas2) {
        this.cacas2 = cacas2;
    }

    public String getCacas_comentarios() {
        return cacas_comentarios;
    }

    public void setCacas_comentarios(String cacas_comentarios) {
        this.cacas_comentarios = cacas_comentarios;
    }

    public String getAvisos() {
        return avisos;
    }

    public void setAvisos(String avisos) {
        this.avisos = avisos;
    }

    public String getCacas1_tipo() {
        return cacas1_tipo;
    }

    public void setCacas1_tipo(String cacas1_tipo) {
        this.cacas1_tipo = cacas1_tipo;
    }

    public String getCacas2_tipo() {
        return cacas2_tipo;
    }

    public void setCacas2_tipo(String cacas2_tipo) {
        this.cacas2_tipo = cacas2_tipo;
    }

    public String getFecha0() {
        return fecha0;
    }

    public void setFecha0(String fecha0) {
        this.fecha0 = fecha0;
    }

    public String getFecha1() {
        return fecha1;
    }

    public void setFecha1(String fecha1) {
        this.fecha1 = fecha1;
    }

    public String getFecha2() {
        return fecha2;
    }

    public void setFecha2(String fecha2) {
        this.fecha2 = fecha2;
    }

    public String getFecha3() {
        return fecha3;
    }

    public void setFecha3(String fecha3) {
        this.fecha3 = fecha3;
    }

    public String getFecha4() {
        return fecha4;
    }

    public void setFecha4(String fecha4) {
        this.fecha4 = fecha4;
    }

    public String getDs() {
        return ds;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }


    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getDia() {
        return dia;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public String getFecha_anterior() {
        return fecha_anterior;
    }

    public void setFecha_anterior(String fecha_anterior) {
        this.fecha_anterior = fecha_anterior;
    }

    public String getFecha_siguiente() {
        return fecha_siguiente;
    }

    public void setFecha_siguiente(String fecha_siguiente) {
        this.fecha_siguiente = fecha_siguiente;
    }

    public String getHora_entrada() {
        return hora_entrada;
    }

    public String getHora_salida() {
        return hora_salida;
    }

    public void setHora_entrada(String hora_entrada) {
        this.hora_entrada = hora_entrada;
    }

    public void setHora_salida(String hora_salida) {
        this.hora_salida = hora_salida;
    }

    public String getEstado_animo() {
        // A null value returns "" here, before the loop, because calling equals on a null receiver
        // would throw.
        if (estado_animo == null)
            return "";
       	
    	// Returns the stored string on the first exact match, so "inquieto" comes back unchanged.
    	for (String validValue : estadoAnimoValidValues) {
    		if (estado_animo.equals(validValue))
    			return estado_animo;
    	}
            
        // Reached for any value not in the list, including "" from a missing key. The message
        // lists the accepted values.
        logParseError("estado_animo", "value outside expected range " + Arrays.asList(estadoAnimoValidValues).toString());
        return "";
    }

    /**
     * Private, so only the constructor writes this field, and every value a caller sees has passed
     * through the getter's check.
     */
    private void setEstado_animo(String estado_animo) {
        this.estado_animo = estado_animo;
    }

     /**
      * Validates on read rather than on write. Text that parses to 1 to 4 is returned as stored,
      * so "3" yields "3", while "5" or "0" yields "" with no log entry.
      */
     public String getPipis_bien() {
        if (pipis_bien == null)
            return "";
        // parseInt does not trim or accept decimals, so " 3" or "3.0" throws and lands in the
        // catch.
        try {
            int i = Integer.parseInt(pipis_bien);
            if (1 <= i && i<=4) 
            	return pipis_bien;
            else
            	return "";
        }
        catch(NumberFormatException e) {
            // Only unparsable text is logged. Numbers outside the range were already handled above
            // without logging.
            logParseError("pips_bien", "value outside range: 1 - 4");
            return "";
        }
    }

    private void setPipis_bien(String pipis_bien) {
        this.pipis_bien = pipis_bien;
    }

    /**
     * Same rules as getPipis_bien, applied to pipis_mal: text that parses to 1 to 4 is returned
     * unchanged, other numbers give "" silently, and unparsable text is logged and gives "".
     */
    public String getPipis_mal() {
        if (pipis_mal == null)
            return "";
        
        try {
            int i = Integer.parseInt(pipis_mal);
            if (1 <= i && i<=4) 
            	return pipis_mal;
            else
            	return "";
        }
        catch(NumberFormatException e) {
            // Only non-numeric text reaches this log call; numbers outside the range return ""
            // above without logging.
            logParseError("pips_mal", "value outside range: 1 - 4");
            return "";
        }
    }

    /**
     * Private like the other validated setters, so only the constructor writes this field.
     */
    private void setPipis_mal(String pipis_mal) {
        this.pipis_mal = pipis_mal;
    }

    public String getPipis_comentarios() {
        return pipis_comentarios;
    }

    /**
     * Private, so pipis_comentarios can only come from the JSON passed to the constructor.
     */
    private void setPipis_comentarios(String pipis_comentarios) {
        this.pipis_comentarios = pipis_comentarios;
    }

    /**
     * Writes an error-level entry under TAG in the form "Problem parsing field <param>: <error>".
     * It returns nothing, so each caller still chooses its own fallback value.
     */
    private void logParseError(String param, String error) {
    	Log.e(TAG, "Problem parsing field "+param+": " + error);
    }
}
