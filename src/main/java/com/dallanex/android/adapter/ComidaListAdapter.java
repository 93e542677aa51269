/*
 * Shows a list of dated text entries, one row per Comida, reusing recycled rows through a
 * ViewHolder kept in each row's tag. setData stores the list as given, and getView fills the
 * formatted date and the text. It also gives the row's download icon a gray tint while a finger is
 * down.
 */
package com.dallanex.android.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallanex.android.R;
import com.dallanex.android.model.Comida;
import com.dallanex.android.util.BCDateFormatter;

import java.util.List;

public class ComidaListAdapter extends BaseAdapter {
    private List<Comida> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    public ComidaListAdapter(Context context){
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The reference is kept without copying; null is allowed and makes getCount return 0.
     */
    public void setData(List<Comida> data){
        mData = data;
    }

    @Override
    public int getCount() {
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return (mData != null) ? mData.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        Comida comidaObject = (Comida) getItem(i);
        // A recycled row already carries its holder in its tag, so the view lookups run only when
        // a row is first inflated.
        if(view == null) {
            view = mInflater.inflate(R.layout.layout_comida_list_item, parent, false);

            holder = new ViewHolder();
            holder.dateComidaListAdapter = view.findViewById(R.id.dateComidaListAdapter);
            holder.textoComidaListAdapter = view.findViewById(R.id.textoComidaListAdapter);
            holder.downloadComidaListAdapter = view.findViewById(R.id.downloadComidaListAdapter);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both typefaces are created from assets on every bind; mTfM goes to the date and mTfL to
        // the text.
        final Typeface mTfL = Typeface.createFromAsset(view.getContext().getResources().getAssets(),"helveticaroman.otf");
        final Typeface mTfM = Typeface.createFromAsset(view.getContext().getResources().getAssets(),"helveticamd.otf");

        holder.dateComidaListAdapter.setText(BCDateFormatter.formatDate(mContext.getString(R.string.app_date_format),comidaObject.getFechastr()));
        holder.dateComidaListAdapter.setTypeface(mTfM);

        holder.textoComidaListAdapter.setText(comidaObject.getTexto());
        holder.textoComidaListAdapter.setTypeface(mTfL);

        // Set again on every bind, replacing a recycled row's old listener, so the captured holder
        // always belongs to this view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action)
                {
                    // DOWN darkens the icon over its opaque pixels, and UP or CANCEL clears the
                    // filter, so a drag off the row does not leave it tinted. Returning false lets
                    // the row's normal click handling still see the event.
                    case MotionEvent.ACTION_DOWN:
                        holder.downloadComidaListAdapter.setColorFilter(mContext.getResources().getColor(R.color.gray_dark), PorterDuff.Mode.SRC_ATOP);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        holder.downloadComidaListAdapter.setColorFilter(null);
                        break;
                }
                return false;
            }
        });

        return view;
    }

    /**
     * Views found once per inflated row and reused on every later bind of that row.
     */
    class ViewHolder{
        TextView dateComidaListAdapter;
        TextView textoComidaListAdapter;
        ImageView downloadComidaListAdapter;
    }
}
