package com.dallanex.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner at the top of the home screen: the image address and the page it opens. A missing key
 * gives "".
 */
public class TopBanner {

    private String mImagen;
    private String mUrl;

    public TopBanner(JSONObject bannerObject) throws JSONException {

        setImagen(bannerObject.has("imagen")?bannerObject.getString("imagen"):"");
        setUrl(bannerObject.has("url")?bannerObject.getString("url"):"");
    }

    public String getImagen() {
        return mImagen;
    }

    public void setImagen(String mImagen) {
        this.mImagen = mImagen;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
