/*
 * Lets different items share the slider list: each supplies its hacedias string, a row type and
 * its view.
 */
package com.dallanex.android.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dallanex.android.adapter.SliderListAdapter;

public interface Novedades {
    public String getHacedias();
    public SliderListAdapter.RowType getViewType();
    public View getView(LayoutInflater inflater, View convertView, Context context);

}
