/*
 * Binds a list of Noticias items into rows with a title, a formatted date, an important flag with
 * its own icon and background, and an attachment clip that is shown only when the item names a
 * file. setData stores the list by reference, and getCount and getItem read it. getView inflates a
 * row or recycles one through a ViewHolder tag, and on each bind it sets every state-dependent
 * view in both branches, so values left over from a recycled row never carry across.
 */
package com.dallanex.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.android.R;
import com.dallanex.android.model.Noticias;
import com.dallanex.android.util.BCDateFormatter;

import java.util.List;

public class NoticiasListAdapter extends BaseAdapter{

	private Context mContext;
    private LayoutInflater mInflater;
	private List<Noticias> mData;
	
	public NoticiasListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setData(List<Noticias> data) {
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
		Noticias currentData = (Noticias) getItem(position);
		if (convertView == null) {
			// With no row to recycle, one is inflated and its six child views are cached in a
			// holder kept as the tag.
			convertView = mInflater.inflate(R.layout.layout_noticias_list_item, parent, false);
			holder = new ViewHolder();
			holder.tituloNoticiaListAdapter = (TextView) convertView.findViewById(R.id.titleNoticiaListAdapter);
			holder.dateNoticiasListAdapter = (TextView) convertView.findViewById(R.id.dateNoticiasListAdapter);
			holder.importantNoticiaImageView = (ImageView) convertView.findViewById(R.id.importantNoticiaImageView);
			holder.iconNoticiasListAdapter = (ImageView) convertView.findViewById(R.id.iconNoticiasListAdapter);
			holder.iconClipsNoticiasListAdapter = (ImageView) convertView.findViewById(R.id.iconClipsNoticiasListAdapter);
			holder.noticiaLayout = (RelativeLayout) convertView.findViewById(R.id.noticiaLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The title uses the roman face and the date the medium one, both built from asset files
		// on every bind.
		Typeface roman_type = Typeface.createFromAsset(convertView.getContext().getResources().getAssets(), "helveticaroman.otf");
		Typeface bold_type = Typeface.createFromAsset(convertView.getContext().getResources().getAssets(), "helveticamd.otf");
		
		holder.tituloNoticiaListAdapter.setText(currentData.getTitulo());
		holder.tituloNoticiaListAdapter.setTypeface(roman_type);
		
		// Unlike the date fields in the other lists, this one is read from getFechastr; it is
		// formatted with the app_date_format pattern.
		holder.dateNoticiasListAdapter.setText(BCDateFormatter.formatDate(mContext.getString(R.string.app_date_format),currentData.getFechastr()));
		holder.dateNoticiasListAdapter.setTypeface(bold_type);
		
		// Only exactly "1" marks an item as important. Any other value shows the normal icon. Each
		// branch sets its background colour, as a recycled row may come from the other kind.
		if (currentData.getImportante().equals("1")) {
        	holder.importantNoticiaImageView.setVisibility(View.VISIBLE);
        	holder.iconNoticiasListAdapter.setImageResource(R.drawable.noticiasiconimportant);
        	// setBackgroundResource takes the colour resource id itself, while the else branch
        	// sets a literal white.
        	holder.noticiaLayout.setBackgroundResource(R.color.noticiasImportantBg);
        } else {
        	// INVISIBLE hides the flag but keeps its space in the layout.
        	holder.importantNoticiaImageView.setVisibility(View.INVISIBLE);
        	holder.iconNoticiasListAdapter.setImageResource(R.drawable.noticiasicon);
        	holder.noticiaLayout.setBackgroundColor(Color.WHITE);
		}
		// An empty file name hides the clip; the else branch shows it again for a recycled row.
		if (currentData.getFichero().equals("")) {
			holder.iconClipsNoticiasListAdapter.setVisibility(View.INVISIBLE);
        } else {
        	holder.iconClipsNoticiasListAdapter.setVisibility(View.VISIBLE);
        }
			
		return convertView;
	}
	
	/**
	 * Child views found once per inflated row and reused through the row's tag.
	 */
	class ViewHolder {
		TextView tituloNoticiaListAdapter;
		TextView dateNoticiasListAdapter;
		ImageView importantNoticiaImageView;
		ImageView iconNoticiasListAdapter;
		ImageView iconClipsNoticiasListAdapter;
		RelativeLayout noticiaLayout;
	}
}
