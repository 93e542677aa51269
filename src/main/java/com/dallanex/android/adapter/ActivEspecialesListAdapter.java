/*
 * Fills a list with one row per special activity: setData hands over the list, getCount and
 * getItem read it, and getView builds each row from the item at that position. Each row shows the
 * title, classrooms, parent attendance and a formatted date, plus icons chosen by the importance
 * flag and by whether a file is attached.
 */
package com.dallanex.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.android.R;
import com.dallanex.android.model.ActivEspeciales;
import com.dallanex.android.util.BCDateFormatter;

import java.util.List;

public class ActivEspecialesListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ActivEspeciales> mData;

    public ActivEspecialesListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only swaps the reference; the list view redraws with the new data once notifyDataSetChanged
     * is called on this adapter.
     */
    public void setData(List<ActivEspeciales> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested before setData supplies data.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ActivEspeciales activEspecial = (ActivEspeciales) getItem(position);
        ViewHolder holder = new ViewHolder();

        // Each call inflates a fresh row and holder, so every field below is set from scratch
        // rather than reset from an earlier item.
        View v = mInflater.inflate(R.layout.layout_activespec_list_item, parent, false);
        holder.titleActivEspecListAdapter = (TextView) v.findViewById(R.id.titleActivEspecListAdapter);
        holder.dateActivEspecListAdapter = (TextView) v.findViewById(R.id.dateActivEspecListAdapter);
        //Aulas
        holder.aulaActivEspecListAdapter = (TextView) v.findViewById(R.id.aulaActivEspecListAdapter);
        //padres
        holder.padresListAdapter = (TextView) v.findViewById(R.id.padresListAdapter);

        holder.aulaLabelActivEspecListAdapter = (TextView) v.findViewById(R.id.aulaLabelActivEspecListAdapter);
        holder.padresLabelActivEspecListAdapter = (TextView) v.findViewById(R.id.padresLabelActivEspecListAdapter);

        holder.importantActivEspecImageView = (ImageView) v.findViewById(R.id.importantActivEspecImageView);
        holder.iconActivEspecListAdapter = (ImageView) v.findViewById(R.id.iconActivEspecListAdapter);
        holder.iconClipsActivEspecListAdapter = (ImageView) v.findViewById(R.id.iconClipsActivEspecListAdapter);
        holder.activEspecLayout = (RelativeLayout) v.findViewById(R.id.activEspecLayout);

        v.setTag(holder);

        // Regular weight for the body text and medium weight for the date, both loaded from the
        // app assets on each call.
        Typeface myFontR = Typeface.createFromAsset(v.getContext().getResources().getAssets(), "helveticaroman.otf");
        Typeface myFontB = Typeface.createFromAsset(v.getContext().getResources().getAssets(), "helveticamd.otf");


        holder.titleActivEspecListAdapter.setText(activEspecial.getTitulo());
        holder.titleActivEspecListAdapter.setTypeface(myFontR);


        holder.aulaActivEspecListAdapter.setText(activEspecial.getAulas());
        holder.aulaActivEspecListAdapter.setTypeface(myFontR);

        holder.padresListAdapter.setText(activEspecial.getAsistir_padres());
        holder.padresListAdapter.setTypeface(myFontR);

        // The raw date string is reformatted with the pattern from the app_date_format string
        // resource.
        holder.dateActivEspecListAdapter.setText(BCDateFormatter.formatDate(mContext.getString(R.string.app_date_format), activEspecial.getFecha()));
        holder.dateActivEspecListAdapter.setTypeface(myFontB);

        holder.aulaLabelActivEspecListAdapter.setVisibility(View.VISIBLE);
        holder.aulaLabelActivEspecListAdapter.setText(R.string.aula);
        holder.aulaLabelActivEspecListAdapter.setTypeface(myFontR);

        holder.padresLabelActivEspecListAdapter.setVisibility(View.VISIBLE);
        holder.padresLabelActivEspecListAdapter.setText(R.string.padres);
        holder.padresLabelActivEspecListAdapter.setTypeface(myFontR);


        // The flag is a string: only exactly "1" marks the item important, showing the marker and
        // the highlighted icon; any other value takes the plain branch.
        if (activEspecial.getImportante().equals("1")) {
            holder.importantActivEspecImageView.setVisibility(View.VISIBLE);
            holder.iconActivEspecListAdapter.setImageResource(R.drawable.iconimportantactividadesespecialesitem);
        } else {
            holder.importantActivEspecImageView.setVisibility(View.INVISIBLE);
            holder.iconActivEspecListAdapter.setImageResource(R.drawable.iconactividadesespecialesitem);
            // Resource id 0 clears the row background, so only important rows keep the background
            // from the layout.
            holder.activEspecLayout.setBackgroundResource(0); // eliminar background normal
        }

        // An empty file name hides the attachment clip; any non-empty value leaves it visible as
        // inflated.
        if (activEspecial.getFichero().equals("")) {
            holder.iconClipsActivEspecListAdapter.setVisibility(View.INVISIBLE);
        }
        return v;
    }

    /**
     * Cache of the row's child views, stored on the row as its tag.
     */
    class ViewHolder {
        TextView titleActivEspecListAdapter;
        TextView dateActivEspecListAdapter;
        TextView aulaActivEspecListAdapter;
        TextView padresListAdapter;
        TextView aulaLabelActivEspecListAdapter;
        TextView padresLabelActivEspecListAdapter;

        ImageView importantActivEspecImageView;
        ImageView iconActivEspecListAdapter;
        ImageView iconClipsActivEspecListAdapter;
        RelativeLayout activEspecLayout;
    }
}
