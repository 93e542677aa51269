/*
 * Binds a list of Normas items into rows that show the item's text, a title that only gets its
 * typeface here, and a top banner with a download icon that appears only when the item names a
 * file. setData stores the list by reference, and getCount and getItem read it. getView recycles
 * rows through a ViewHolder tag, resets the banner's visibility for each item, and installs a
 * touch listener that greys the download icon while the row is pressed.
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
import com.dallanex.android.model.Normas;

import java.util.List;

public class NormasListAdapter extends BaseAdapter{

	private Context mContext;
    private LayoutInflater mInflater;
	private List<Normas> mData;
	
	public NormasListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setData(List<Normas> data) {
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
		// The id is the row position, not a value from the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		Normas currentData = (Normas) getItem(position);
		if (convertView == null) {
			// With no row to recycle, one is inflated and its four child views are cached in a
			// holder kept as the tag.
			convertView = mInflater.inflate(R.layout.layout_normas_list_item, parent, false);
			holder = new ViewHolder();
			holder.topBannerNormas = (RelativeLayout) convertView.findViewById(R.id.topBannerNormas);
			holder.descriptionNormasListAdapter = (TextView) convertView.findViewById(R.id.descriptionNormasListAdapter);
			holder.tituloNormasListAdapter = (TextView) convertView.findViewById(R.id.tituloNormasListAdapter);
			holder.downloadNormasListAdapter = (ImageView) convertView.findViewById(R.id.downloadNormasListAdapter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Typeface roman_type = Typeface.createFromAsset(convertView.getContext().getResources().getAssets(), "helveticaroman.otf");
		
		// The description text comes from getTexto and uses the roman face built from assets on
		// this bind.
		holder.descriptionNormasListAdapter.setText(currentData.getTexto());
		holder.descriptionNormasListAdapter.setTypeface(roman_type);
		
		// Only the typeface is set on the title; its text is not changed here.
		holder.tituloNormasListAdapter.setTypeface(roman_type);
		
		// An empty file name hides the banner with GONE, so it takes no space and the row gets
		// shorter; the else branch restores VISIBLE for a recycled row that was hidden.
		if (currentData.getFichero().equals("")) {
			holder.topBannerNormas.setVisibility(View.GONE);
        } else {
        	holder.topBannerNormas.setVisibility(View.VISIBLE);
        }
		
		// The listener is replaced on every bind so it refers to this row's holder. It tints on
		// ACTION_DOWN and clears on ACTION_UP or ACTION_CANCEL, and returns false so that list
		// clicks still arrive.
		convertView.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	            int action = event.getAction();
	            switch (action) {
            		case MotionEvent.ACTION_DOWN:
            			// SRC_ATOP tints only the icon's opaque pixels, so its outline stays
            			// visible.
            			holder.downloadNormasListAdapter.setColorFilter(mContext.getResources().getColor(R.color.gray_dark), PorterDuff.Mode.SRC_ATOP);
            			break;
            		case MotionEvent.ACTION_UP:
            		case MotionEvent.ACTION_CANCEL:
            			holder.downloadNormasListAdapter.setColorFilter(null);	
            			break;
		            default:
		              break;
	            }
	            return false;
	        }
	    });
			
		return convertView;
	}
	
	/**
	 * Child views looked up once per inflated row and reused through the tag.
	 */
	class ViewHolder {
		RelativeLayout topBannerNormas;
		TextView tituloNormasListAdapter;
		TextView descriptionNormasListAdapter;
		ImageView downloadNormasListAdapter;
	}
}
