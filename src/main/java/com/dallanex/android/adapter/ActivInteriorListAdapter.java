/*
 * Shows one row per title and value pair: getView puts the title in the upper text view, hiding it
 * when empty, and shows the value reformatted as a date with the app's date pattern.
 */
package com.dallanex.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallanex.android.R;
import com.dallanex.android.model.ActivInteriorListItem;
import com.dallanex.android.util.BCDateFormatter;

import java.util.List;

public class ActivInteriorListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ActivInteriorListItem> mData;

    public ActivInteriorListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Swaps the list reference; notifyDataSetChanged must follow for the list to redraw.
     */
    public void setData(List<ActivInteriorListItem> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // Null data means zero rows.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the two text views of a row; set as the row tag.
     */
    class ViewHolder {
        TextView tituloActivInteriorListAdapter;
        TextView valueActivInteriorListAdapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ActivInteriorListItem item = (ActivInteriorListItem) getItem(position);
        ViewHolder holder = new ViewHolder();

        // Inflated anew on every call, so the visibility set below never carries over from another
        // item.
        View v = mInflater.inflate(R.layout.layout_activespecinterior_list_item, parent, false);
        holder.tituloActivInteriorListAdapter = (TextView) v.findViewById(R.id.tituloActivInteriorListAdapter);
        holder.valueActivInteriorListAdapter = (TextView) v.findViewById(R.id.valueActivInteriorListAdapter);

        v.setTag(holder);

        Typeface myFontR = Typeface.createFromAsset(v.getContext().getResources().getAssets(), "helveticaroman.otf");


        // An empty title removes its view with GONE, so the row collapses to the value alone
        // instead of leaving blank space.
        if (!item.getTitle().equals("")) {
            holder.tituloActivInteriorListAdapter.setText(item.getTitle());
            holder.tituloActivInteriorListAdapter.setTypeface(myFontR);
        } else
            holder.tituloActivInteriorListAdapter.setVisibility(View.GONE);

        // Every value goes through the date formatter with the app_date_format pattern, whatever
        // the title.
        holder.valueActivInteriorListAdapter.setText(BCDateFormatter.formatDate(mContext.getString(R.string.app_date_format), item.getValue()));
        holder.valueActivInteriorListAdapter.setTypeface(myFontR);


        return v;
    }
}
