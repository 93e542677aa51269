/*
 * Binds Proyecto records to list rows, using the same holder stored in each row's tag for recycled
 * rows. getView sets the description text and the roman typeface, shows or hides the top banner
 * depending on whether the record has a file, and tints the download icon while the row is
 * pressed. setData stores the list, and a null list reads as empty.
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
import com.dallanex.android.model.Proyecto;

import java.util.List;

public class ProyectoListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Proyecto> mData;

	public ProyectoListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the given list reference; the list redraws only after notifyDataSetChanged is called.
	 */
	public void setData(List<Proyecto> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not called until data is set.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Proyecto proyecto = (Proyecto)getItem(position);
		// Assigned exactly once on each path, so it is effectively final and the anonymous touch
		// listener can capture it.
		ViewHolder finalHolder;
		
		// Only a new row is inflated and looked up; a recycled row takes its holder back from the
		// tag set here.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_proyecto_list_item,
					parent, false);

			ViewHolder holder = new ViewHolder();
			holder.topBannerProyecto = (RelativeLayout) convertView
					.findViewById(R.id.topBannerProyecto);
			holder.descriptionProyectoListAdapter = (TextView) convertView
					.findViewById(R.id.descriptionProyectoListAdapter);
			holder.tituloProyectoListAdapter = (TextView) convertView
					.findViewById(R.id.tituloProyectoListAdapter);			
			holder.downloadProyectoListAdapter = (ImageView)convertView
					.findViewById(R.id.downloadProyectoListAdapter);
						
			convertView.setTag(holder);
			finalHolder = holder;
		} else {
			finalHolder = (ViewHolder) convertView.getTag();
		}

		Typeface typeFaceRoman = Typeface.createFromAsset(convertView
				.getContext().getResources().getAssets(), "helveticaroman.otf");
			
		finalHolder.descriptionProyectoListAdapter.setText(proyecto.getTexto());
		finalHolder.descriptionProyectoListAdapter.setTypeface(typeFaceRoman);
		finalHolder.tituloProyectoListAdapter.setTypeface(typeFaceRoman);
		
		// getFichero must not return null. An empty string hides the banner with GONE so it takes
		// no space. Both branches set the visibility so that a recycled row does not keep the
		// previous record's banner state.
		if(proyecto.getFichero().equals("")){
			finalHolder.topBannerProyecto.setVisibility(View.GONE);
		}else{
			finalHolder.topBannerProyecto.setVisibility(View.VISIBLE);
		}
		
		// Darken the download icon while the row is pressed
		convertView.setOnTouchListener(new View.OnTouchListener() {			
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// ACTION_DOWN tints the icon gray_dark using SRC_ATOP, and ACTION_UP clears the
				// tint; any other action leaves the tint as it is.
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						finalHolder.downloadProyectoListAdapter.setColorFilter(
								mContext.getResources().getColor(R.color.gray_dark), PorterDuff.Mode.SRC_ATOP);
						
						break;
					}
					case MotionEvent.ACTION_UP:
						finalHolder.downloadProyectoListAdapter.setColorFilter(null);
						break;
				}
	
				// Returning false leaves the event unconsumed, so the row's own touch and click
				// handling still runs.
				return false;
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views and is stored in the row's tag when the row is first inflated.
	 */
	class ViewHolder {
		RelativeLayout topBannerProyecto;
		TextView descriptionProyectoListAdapter;
		TextView tituloProyectoListAdapter;
		ImageView downloadProyectoListAdapter;
	}
}
