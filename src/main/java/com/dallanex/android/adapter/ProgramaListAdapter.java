/*
 * Binds ProgramaEducativo records to list rows, reusing recycled rows through a holder kept in
 * each row's tag. getView fills in the date, title, classroom text and label using typefaces
 * loaded from assets. It then attaches a touch listener that tints the download icon while the row
 * is pressed. setData stores the list, and a null list reads as empty.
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
import com.dallanex.android.model.ProgramaEducativo;
import com.dallanex.android.util.BCDateFormatter;

import java.util.List;

public class ProgramaListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ProgramaEducativo> mData;

	public ProgramaListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the given list reference; the list redraws only after notifyDataSetChanged is called.
	 */
	public void setData(List<ProgramaEducativo> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is not asked for any position until data is
		// set.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not tied to particular records.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgramaEducativo programa = (ProgramaEducativo)getItem(position);
		// Declared final so that the anonymous touch listener below can capture it.
		final ViewHolder finalHolder;
		
		// Only a new row is inflated and has its children looked up. A recycled row supplies the
		// holder stored in its tag here, which avoids repeating the findViewById calls.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_programa_list_item,
					parent, false);

			ViewHolder holder = new ViewHolder();
			holder.dateProgramaListAdapter = (TextView) convertView
					.findViewById(R.id.dateProgramaListAdapter);
			holder.aulaListAdapter = (TextView) convertView
					.findViewById(R.id.aulaListAdapter);
			holder.ficheroProgramaListAdapter = (TextView) convertView
					.findViewById(R.id.ficheroProgramaListAdapter);
			holder.aulaLabelProgramaListAdapter = (TextView) convertView
					.findViewById(R.id.aulaLabelProgramaListAdapter);
			holder.downloadProgramaListAdapter = (ImageView)convertView
					.findViewById(R.id.downloadProgramaListAdapter);
			
			convertView.setTag(holder);
			finalHolder = holder;
		} else {
			finalHolder = (ViewHolder) convertView.getTag();
		}

		Typeface typeFaceRoman = Typeface.createFromAsset(convertView
				.getContext().getResources().getAssets(), "helveticaroman.otf");
		Typeface typeFaceBold = Typeface.createFromAsset(convertView
				.getContext().getResources().getAssets(), "helveticamd.otf");
		
		// Every field is rewritten on each bind, so a recycled row keeps no text or typeface from
		// its previous position.
		finalHolder.dateProgramaListAdapter.setText(BCDateFormatter.formatDate(mContext.getString(R.string.app_date_format), 
				programa.getFecha()));
		finalHolder.dateProgramaListAdapter.setTypeface(typeFaceBold);		
		finalHolder.ficheroProgramaListAdapter.setText(programa.getTitulo());
		finalHolder.ficheroProgramaListAdapter.setTypeface(typeFaceRoman);		
		finalHolder.aulaListAdapter.setText(programa.getAulas());
		finalHolder.aulaListAdapter.setTypeface(typeFaceRoman);
		finalHolder.aulaLabelProgramaListAdapter.setText(R.string.aula);
		finalHolder.aulaLabelProgramaListAdapter.setTypeface(typeFaceRoman);		
		
		// Darken the download icon while the row is pressed
		convertView.setOnTouchListener(new View.OnTouchListener() {			
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// ACTION_DOWN tints the icon gray_dark with SRC_ATOP, which colors only the icon's
				// opaque pixels. ACTION_UP and ACTION_CANCEL both clear the tint, so it does not
				// stay on when a press is lifted or interrupted, for example by scrolling.
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						finalHolder.downloadProgramaListAdapter.setColorFilter(
								mContext.getResources().getColor(R.color.gray_dark), PorterDuff.Mode.SRC_ATOP);
						
						break;
					}
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						finalHolder.downloadProgramaListAdapter.setColorFilter(null);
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
		TextView dateProgramaListAdapter;
		TextView aulaListAdapter;
		TextView ficheroProgramaListAdapter;
		TextView aulaLabelProgramaListAdapter;
		ImageView downloadProgramaListAdapter;
	}
}
