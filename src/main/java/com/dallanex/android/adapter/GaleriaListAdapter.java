/*
 * Binds a list of Galeria items into reusable rows for a list widget. The caller hands a list to
 * setData, the list widget asks getCount and getItem, and getView inflates or recycles a row,
 * fills in the date and title, and shows a thumbnail read from the external cache through a
 * FileProvider URI. A ViewHolder stored as the row's tag keeps the child views that were looked
 * up, so a recycled row skips findViewById. The list is held by reference, so later changes the
 * caller makes to it show up on the next bind.
 */
package com.dallanex.android.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.dallanex.android.R;
import com.dallanex.android.model.Galeria;
import com.dallanex.android.util.BCDateFormatter;

import java.io.File;
import java.util.List;

public class GaleriaListAdapter extends BaseAdapter {
	private Context mContext;
    private LayoutInflater mInflater;
	private List<Galeria> mData;
	
	public GaleriaListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Nothing here asks the list widget to redraw, so the new list shows only when the widget next
	 * asks for rows. A null list makes getCount report zero.
	 */
	public void setData(List<Galeria> data) {
		mData = data;
	}
	
	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when no list is set; getCount is then zero, so the list widget asks
		// for no rows.
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it follows list order rather than the item itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		Galeria currentData = (Galeria) getItem(position);
		// With no row to recycle, one is inflated with attachToRoot false, leaving the list widget
		// to attach it, and its child views are cached in a new holder set as the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_galeria_list_item, parent, false);
			holder = new ViewHolder();
			holder.dateGaleriaListAdapter = (TextView) convertView.findViewById(R.id.dateProgramaListAdapter);
			holder.titleGaleriaListAdapter = (TextView) convertView.findViewById(R.id.titleGaleriaListAdapter);
			holder.iconGaleriaListAdapter = (ImageView) convertView.findViewById(R.id.iconGaleriaListAdapter);
			holder.downloadGaleriaListAdapter = (ImageView) convertView.findViewById(R.id.downloadGaleriaListAdapter);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so every field below is set again to
			// overwrite the previous item's values.
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both faces are built from asset files on each bind: the roman face goes on the title and
		// the medium one on the date.
		Typeface roman_type = Typeface.createFromAsset(convertView.getContext().getResources().getAssets(), "helveticaroman.otf");
		Typeface bold_type = Typeface.createFromAsset(convertView.getContext().getResources().getAssets(), "helveticamd.otf");
		
		// The date is formatted with the pattern held in the app_date_format string resource.
		holder.dateGaleriaListAdapter.setText(BCDateFormatter.formatDate(mContext.getString(R.string.app_date_format),currentData.getFecha()));
		holder.dateGaleriaListAdapter.setTypeface(bold_type);
		
		holder.titleGaleriaListAdapter.setText(currentData.getTitulo());
		holder.titleGaleriaListAdapter.setTypeface(roman_type);
		
		// Cached thumbnail file name: the URL without slashes, limited to its last 100 characters
		String imageFilename;
		if (currentData.getMiniatura().replaceAll("/", "").length()<100) {
			imageFilename = currentData.getMiniatura().replaceAll("/", "");
		} else {
			// For a thumbnail path of 130 characters with 10 slashes, the stripped string is 120
			// long, so substring(20) keeps its last 100 characters; a stripped string of exactly
			// 100 also lands here and substring(0) keeps all of it.
			imageFilename = currentData.getMiniatura().replaceAll("/", "").substring(currentData.getMiniatura().replaceAll("/", "").length()-100);
		}
		
		// Nothing in this method downloads the file; it only points at the name in the external
		// cache directory.
		File myImageFile = new File(mContext.getExternalCacheDir(), imageFilename);
		// The authority must match a provider declared for this app, or getUriForFile throws
		// IllegalArgumentException.
		Uri myImageUri = FileProvider.getUriForFile(mContext, "com.dallanex.android.provider", myImageFile);
		
		holder.iconGaleriaListAdapter.setImageURI(myImageUri);
		
		// The listener is set again on every bind so it refers to this row's holder. Returning
		// false leaves the touch unconsumed, so list item clicks still fire. The download icon is
		// tinted while pressed and cleared on ACTION_UP or ACTION_CANCEL.
		convertView.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	            int action = event.getAction();
	            switch (action) {
            		case MotionEvent.ACTION_DOWN:
            			// SRC_ATOP paints the dark grey only over the icon's opaque pixels, so its
            			// shape stays visible.
            			holder.downloadGaleriaListAdapter.setColorFilter(mContext.getResources().getColor(R.color.gray_dark), PorterDuff.Mode.SRC_ATOP);
            			break;
            		case MotionEvent.ACTION_UP:
            		case MotionEvent.ACTION_CANCEL:
            			holder.downloadGaleriaListAdapter.setColorFilter(null);	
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
	 * Child views found once per inflated row and reused through the row's tag on every later
	 * bind.
	 */
	class ViewHolder {
		TextView dateGaleriaListAdapter;
		TextView titleGaleriaListAdapter;
		ImageView iconGaleriaListAdapter;
		ImageView downloadGaleriaListAdapter;
	}
}
