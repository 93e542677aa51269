/*
 * Parses the news-feed response. Scalar and optional object fields are read straight from the top
 * level, then the whole response object is wrapped as the sole element of a "novedades" array and
 * parsed into one Novedad. Optional fields tolerate absence, but a missing "comun" object makes
 * the constructor throw JSONException.
 */
package com.dallanex.android.model.ws_result;

import com.dallanex.android.model.Blog;
import com.dallanex.android.model.Novedad;
import com.dallanex.android.model.TopBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NovedadesResult extends CommonResult {

	private List<Novedad> mLista;
	private int enabledSchedule;
	String aviso_titulo;
	String aviso_texto;
	Blog blog;
	TopBanner topBanner;
	
	public NovedadesResult(List<Novedad> lista) {
		mLista = lista;
	}
	
	public NovedadesResult(JSONObject json) throws JSONException {
		super(json.getJSONObject("comun"));

		
		// optInt yields 0 when "horarios" is absent or not numeric.
		this.enabledSchedule = json.optInt("horarios");
		this.aviso_titulo= json.optString("aviso_titulo");
		this.aviso_texto= json.optString("aviso_texto");
		
		// optJSONObject returns null for an absent or non-object value, leaving blog null for
		// callers to check; top_banner below works the same way.
		JSONObject blog_obj = json.optJSONObject("blog");
		if (blog_obj!=null){
			this.blog = new Blog (blog_obj);
		}else{
			this.blog = null;
		}
		
		JSONObject topBanner_obj = json.optJSONObject("top_banner");
		if (topBanner_obj!=null){
			this.topBanner = new TopBanner (topBanner_obj);
		}else{
			this.topBanner = null;
		}
		
		// The whole response is treated as a single novedad
		String jsonNov;
		// Example: {"comun":{...},"horarios":1} becomes
		// {"novedades":[{"comun":{...},"horarios":1}]}, so the loop runs once and that Novedad
		// sees every top-level key.
		jsonNov = "{\"novedades\":["+json.toString()+"]}";
		JSONObject jsonNovedades= new JSONObject(jsonNov);
		JSONArray lista = jsonNovedades.getJSONArray("novedades");

		if (lista == null)
			return;
		
		mLista = new ArrayList<Novedad>(lista.length());
		for (int i = 0; i < lista.length(); i++) {
			JSONObject obj = lista.getJSONObject(i);			
			Novedad item = new Novedad(obj);
			mLista.add(item);
		}
	}
	
	public NovedadesResult() {
		mLista = new ArrayList<Novedad>();
	}
	
	public List<Novedad> getList() {
		return mLista;
	}

	public void setList(List<Novedad> list) {
		mLista = list;
	}
	
	/**
	 * Read-only; only the JSON constructor sets this, so other constructors leave it 0.
	 */
	public int getEnabledSchedule() {
		return enabledSchedule;
	}
	 
	public String getAviso_titulo() {
		return aviso_titulo;
	}

	public void setAviso_titulo(String aviso_titulo) {
		this.aviso_titulo = aviso_titulo;
	}

	public String getAviso_texto() {
		return aviso_texto;
	}

	public void setAviso_texto(String aviso_texto) {
		this.aviso_texto = aviso_texto;
	}
	public Blog getBlog() {
		return blog;
	}

	public void setBlog(Blog blog) {
		this.blog = blog;
	}


	public TopBanner getTopBanner() {
		return topBanner;
	}

	public void setTopBanner(TopBanner topBanner) {
		this.topBanner = topBanner;
	}
	
}
