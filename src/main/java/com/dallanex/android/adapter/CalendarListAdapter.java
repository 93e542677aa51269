/*
 * Shows calendar entries with two row layouts: a header row, used only at position 0 when the
 * title equals the calendarTextHeader string, and normal rows with a title and a value. The header
 * carries a download icon that tints gray while pressed; normal rows show the value either as
 * trimmed free text or as a date formatted with the app pattern, depending on the entry's
 * open-field flag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.android.R;
import com.dallanex.android.model.Calendar;
import com.dallanex.android.util.BCDateFormatter;

import java.util.List;

public class CalendarListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<Calendar> mData;

    public CalendarListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Replaces the reference only; notifyDataSetChanged is needed for the list to redraw.
     */
    public void setData(List<Calendar> data) {
        mData = data;
    }

    @Override
    public int getCount() {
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


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Calendar calendarItem = (Calendar) getItem(position);
        final ViewHolder holder = new ViewHolder();

        View v;

        // Both tests must hold: an item whose title matches the header text at any other position,
        // or a first item with a different title, gets the normal layout.
        if (position == 0 && calendarItem.getTitle().equals(mContext.getString(R.string.calendarTextHeader))) {
            v = mInflater.inflate(R.layout.layout_calendar_list_item_header, parent, false);
            holder.tituloCalendarListAdapter = (TextView) v.findViewById(R.id.tituloCalendarListAdapter);
            holder.downloadCalendarListAdapter = (ImageView) v.findViewById(R.id.downloadCalendarListAdapter);
            holder.calendarHeaderLayout = (RelativeLayout) v.findViewById(R.id.calendarHeaderLayout);
            // Gives press feedback on the download icon: the gray filter goes on at ACTION_DOWN
            // and comes off at ACTION_UP or ACTION_CANCEL.
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Set a filter color
                            holder.downloadCalendarListAdapter.setColorFilter(mContext.getResources().getColor(R.color.gray_dark), PorterDuff.Mode.SRC_ATOP);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Remove the color filter
                            holder.downloadCalendarListAdapter.setColorFilter(null);
                            break;

                    }
                    // Returning false leaves the event unconsumed, so the row's own click handling
                    // still receives the touch.
                    return false;
                }
            });
        } else {
            v = mInflater.inflate(R.layout.layout_calendar_list_item_normal, parent, false);
            holder.tituloCalendarListAdapter = (TextView) v.findViewById(R.id.tituloCalendarListAdapter);
            holder.dateCalendarListAdapter = (TextView) v.findViewById(R.id.dateCalendarListAdapter);
        }
        v.setTag(holder);

        Typeface myFontR = Typeface.createFromAsset(v.getContext().getResources().getAssets(), "helveticaroman.otf");


        holder.tituloCalendarListAdapter.setText(calendarItem.getTitle());

        // Only the normal layout fills this field, so a non-null date view means a normal row.
        if (holder.dateCalendarListAdapter != null) {

            // Open fields are shown as the trimmed raw text; other values are treated as dates and
            // passed to the formatter with the app_date_format pattern.
            if (calendarItem.isOpenField()) {
                holder.dateCalendarListAdapter.setText(calendarItem.getValue().trim());
            } else {
                holder.dateCalendarListAdapter.setText(BCDateFormatter.formatDate(mContext.getString(R.string.app_date_format), calendarItem.getValue()));
            }
            holder.dateCalendarListAdapter.setTypeface(myFontR);
        }
        // Only the header has the download icon; with an empty value the icon and the whole header
        // layout are hidden.
        if (holder.downloadCalendarListAdapter != null && calendarItem.getValue().equals("")) {
            holder.downloadCalendarListAdapter.setVisibility(View.INVISIBLE);
            holder.calendarHeaderLayout.setVisibility(View.GONE);
        }
        holder.tituloCalendarListAdapter.setTypeface(myFontR);


        return v;
    }

    /**
     * Each row fills only the views of its own layout, so the fields belonging to the other layout
     * stay null.
     */
    class ViewHolder {
        TextView tituloCalendarListAdapter;
        ImageView downloadCalendarListAdapter;
        TextView dateCalendarListAdapter;
        RelativeLayout calendarHeaderLayout;

    }
}
