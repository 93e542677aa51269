/*
 * Binds a list of InformeTutor items into rows with a title, a formatted date and an attachment
 * clip that is shown only when the item names a file. setData stores the list by reference, and
 * getCount and getItem read it. getView inflates a row or recycles one, keeping the child views in
 * a ViewHolder tag so recycled rows skip the lookups and only have their values reset.
 */
package com.dallanex.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallanex.android.R;
import com.dallanex.android.model.InformeTutor;
import com.dallanex.android.util.BCDateFormatter;

import java.util.List;

public class InformeTutorListAdapter extends BaseAdapter {
	private Context mContext;
    private LayoutInflater mInflater;
	private List<InformeTutor> mData;
	
	public InformeTutorListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setData(List<InformeTutor> data) {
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
	public long getItemId(int position) { //podria devolver un valor unico de la BBDD en vez del numero de item de la lista
		// Because the id is the position, the same item gets a different id once the list order
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		InformeTutor currentData = (InformeTutor) getItem(position);
		// With no row to recycle, one is inflated and its child views are cached in a new holder
		// set as the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_informetutor_list_item, parent, false);
			holder = new ViewHolder();
			holder.titleInformeTutorListAdapter = (TextView) convertView.findViewById(R.id.titleInformeTutorListAdapter);
			holder.dateInformeTutorListAdapter = (TextView) convertView.findViewById(R.id.dateInformeTutorListAdapter);
			holder.iconInformeTutorListAdapter = (ImageView) convertView.findViewById(R.id.iconInformeTutorListAdapter);
			holder.iconClipsInformeTutorListAdapter = (ImageView) convertView.findViewById(R.id.iconClipsInformeTutorListAdapter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The title gets the roman face and the date the medium one; both are loaded from assets
		// on each bind.
		Typeface roman_type = Typeface.createFromAsset(convertView.getContext().getResources().getAssets(), "helveticaroman.otf");
		Typeface bold_type = Typeface.createFromAsset(convertView.getContext().getResources().getAssets(), "helveticamd.otf");
		
		holder.titleInformeTutorListAdapter.setText(currentData.getTitulo());
		holder.titleInformeTutorListAdapter.setTypeface(roman_type);
		
		// The date is formatted with the pattern in the app_date_format string resource.
		holder.dateInformeTutorListAdapter.setText(BCDateFormatter.formatDate(mContext.getString(R.string.app_date_format),currentData.getFecha()));
		holder.dateInformeTutorListAdapter.setTypeface(bold_type);
		
		// An empty file name hides the clip with INVISIBLE, which keeps its space in the layout.
		// Both branches set the visibility, because a recycled row may have had the clip hidden or
		// shown.
		if (currentData.getFichero().equals("")) {
			holder.iconClipsInformeTutorListAdapter.setVisibility(View.INVISIBLE);
        } else {
        	holder.iconClipsInformeTutorListAdapter.setVisibility(View.VISIBLE);
        }
		
		
			
		return convertView;
	}
	
	/**
	 * Child views cached per inflated row and read back through the tag on reuse.
	 */
	class ViewHolder {
		TextView titleInformeTutorListAdapter;
		TextView dateInformeTutorListAdapter;
		ImageView iconInformeTutorListAdapter;
		ImageView iconClipsInformeTutorListAdapter;
	}
}
