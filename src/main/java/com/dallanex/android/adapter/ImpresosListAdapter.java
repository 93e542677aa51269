/*
 * Binds a list of Impresos items into rows that show a title and a download icon. setData stores
 * the list by reference, and getCount and getItem read it. getView inflates or recycles a row
 * through a ViewHolder tag, sets the title, and installs a touch listener that greys the download
 * icon while the row is pressed.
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
import com.dallanex.android.model.Impresos;

import java.util.List;

public class ImpresosListAdapter extends BaseAdapter {
	private Context mContext;
    private LayoutInflater mInflater;
	private List<Impresos> mData;
	
	public ImpresosListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setData(List<Impresos> data) {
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
		// The id is the row position, not a value taken from the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		Impresos currentData = (Impresos) getItem(position);
		// With no row to recycle, one is inflated and its two child views are cached in a holder
		// kept as the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_impresos_list_item, parent, false);
			holder = new ViewHolder();
			holder.tituloImpresosListAdapter = (TextView) convertView.findViewById(R.id.tituloImpresosListAdapter);
			holder.downloadImpresosListAdapter = (ImageView) convertView.findViewById(R.id.downloadImpresosListAdapter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The title uses the roman face, which is loaded from the app's assets on every bind.
		Typeface roman_type = Typeface.createFromAsset(convertView.getContext().getResources().getAssets(), "helveticaroman.otf");
		Typeface bold_type = Typeface.createFromAsset(convertView.getContext().getResources().getAssets(), "helveticamd.otf");
		
		holder.tituloImpresosListAdapter.setText(currentData.getTitulo());
		holder.tituloImpresosListAdapter.setTypeface(roman_type);
		
		// The listener is replaced on every bind so that it captures this row's holder. Returning
		// false leaves the touch to the list widget, so item clicks still fire. ACTION_CANCEL
		// shares the ACTION_UP branch, so the tint also clears when the gesture is taken away, for
		// example by a scroll.
		convertView.setOnTouchListener(new View.OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	            int action = event.getAction();
	            switch (action) {
            		case MotionEvent.ACTION_DOWN:
            			// SRC_ATOP draws the grey only over the icon's non-transparent pixels.
            			holder.downloadImpresosListAdapter.setColorFilter(mContext.getResources().getColor(R.color.gray_dark), PorterDuff.Mode.SRC_ATOP);
            			break;
            		case MotionEvent.ACTION_UP:
            		case MotionEvent.ACTION_CANCEL:
            			holder.downloadImpresosListAdapter.setColorFilter(null);	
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
	 * Child views found once per inflated row and reused through the tag.
	 */
	class ViewHolder {
		TextView tituloImpresosListAdapter;
		ImageView downloadImpresosListAdapter;
	}
}
