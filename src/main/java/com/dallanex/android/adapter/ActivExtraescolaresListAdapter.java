/*
 * Fills a list with one row per extracurricular activity: setData hands over the list, getCount
 * and getItem read it, and getView builds each row. Rows show the title and the parent-attendance
 * text in the regular font, with the importance marker, icon and background chosen by the
 * importance flag, and the clip icon hidden when no file is attached.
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
import com.dallanex.android.model.ActivExtraescolares;

import java.util.List;

public class ActivExtraescolaresListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ActivExtraescolares> mData;

    public ActivExtraescolaresListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Replaces the reference only; call notifyDataSetChanged afterwards so the list shows the new
     * items.
     */
    public void setData(List<ActivExtraescolares> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ActivExtraescolares activExtra = (ActivExtraescolares) getItem(position);
        ViewHolder holder = new ViewHolder();

        // A new row and holder are built on every call, so each view starts from the layout's
        // defaults.
        View v = mInflater.inflate(R.layout.layout_activextra_list_item, parent, false);
        holder.titleActivExtraListAdapter = (TextView) v.findViewById(R.id.titleActivExtraListAdapter);
        holder.padresExtraListAdapter = (TextView) v.findViewById(R.id.padresExtraListAdapter);
        holder.padresLabelActivExtraListAdapter = (TextView) v.findViewById(R.id.padresLabelActivExtraListAdapter);

        holder.importantActivExtraImageView = (ImageView) v.findViewById(R.id.importantActivExtraImageView);
        holder.iconActivExtraListAdapter = (ImageView) v.findViewById(R.id.iconActivExtraListAdapter);
        holder.iconClipsActivExtraListAdapter = (ImageView) v.findViewById(R.id.iconClipsActivExtraListAdapter);
        holder.activExtraLayout = (RelativeLayout) v.findViewById(R.id.activExtraLayout);

        v.setTag(holder);

        // Regular-weight face from assets, used for every text view in the row.
        Typeface myFontR = Typeface.createFromAsset(v.getContext().getResources().getAssets(), "helveticaroman.otf");
        Typeface.createFromAsset(v.getContext().getResources().getAssets(), "helveticamd.otf");


        holder.titleActivExtraListAdapter.setText(activExtra.getTitulo());
        holder.titleActivExtraListAdapter.setTypeface(myFontR);

        holder.padresExtraListAdapter.setText(activExtra.getAsistir_padres());
        holder.padresExtraListAdapter.setTypeface(myFontR);

        holder.padresLabelActivExtraListAdapter.setVisibility(View.VISIBLE);
        holder.padresLabelActivExtraListAdapter.setText(R.string.padres);
        holder.padresLabelActivExtraListAdapter.setTypeface(myFontR);

        // Only the exact string "1" counts as important; it shows the marker and the highlighted
        // icon, while any other value shows the plain icon with the marker hidden.
        if (activExtra.getImportante().equals("1")) {
            holder.importantActivExtraImageView.setVisibility(View.VISIBLE);
            holder.iconActivExtraListAdapter.setImageResource(R.drawable.iconimportantactividadesextraespeciales);
        } else {
            holder.importantActivExtraImageView.setVisibility(View.INVISIBLE);
            holder.iconActivExtraListAdapter.setImageResource(R.drawable.iconactividadesextraespeciales);
            // Setting resource 0 removes the background, leaving it only on important rows.
            holder.activExtraLayout.setBackgroundResource(0); // eliminar background normal
        }

        // With an empty file name the attachment clip is hidden; otherwise it stays visible as
        // inflated.
        if (activExtra.getFichero().equals("")) {
            holder.iconClipsActivExtraListAdapter.setVisibility(View.INVISIBLE);
        }

        return v;
    }

    /**
     * Holds the row's child views; attached to the row with setTag.
     */
    class ViewHolder {
        TextView titleActivExtraListAdapter;
        TextView padresExtraListAdapter;
        TextView padresLabelActivExtraListAdapter;
        ImageView importantActivExtraImageView;
        ImageView iconActivExtraListAdapter;
        ImageView iconClipsActivExtraListAdapter;
        RelativeLayout activExtraLayout;
    }
}
