/*
 * Binds a list of Historico records to list rows, inflating a fresh row for each position. setData
 * stores the list, and getCount and getItem read from it. getView fills each row with a
 * relative-day or formatted date, the name, a section label and icon chosen from the section text
 * and importance flag, and a seen indicator. A null list reads as empty.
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
import com.dallanex.android.model.Historico;
import com.dallanex.android.util.BCDateFormatter;

import java.util.List;

public class NovedadesListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Historico> mData;

	public NovedadesListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the given list reference as is; the list view only redraws after notifyDataSetChanged
	 * is called on this adapter.
	 */
	public void setData(List<Historico> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view requests no rows from getView until
		// setData supplies data.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move with their rows when the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Historico historico = (Historico) getItem(position);

		// A new row is inflated on every call rather than reusing convertView, so each row gets
		// its own new holder.
		convertView = mInflater.inflate(R.layout.layout_novedades_list_item,
				parent, false);

		ViewHolder holder = new ViewHolder();
		holder.importantNoticiaImageView = (ImageView) convertView
				.findViewById(R.id.importantNoticiaImageView);
		holder.iconNovedadesListAdapter = (ImageView) convertView
				.findViewById(R.id.iconNovedadesListAdapter);
		holder.iconOnOffImageView = (ImageView) convertView
				.findViewById(R.id.iconOnOffImageView);
		holder.dateNovedadesListAdapter = (TextView) convertView
				.findViewById(R.id.dateNovedadesListAdapter);
		holder.childNameNovedadesListAdapter = (TextView) convertView
				.findViewById(R.id.childNameNovedadesListAdapter);
		holder.dotNovedadesListAdapter = (ImageView) convertView
				.findViewById(R.id.dotNovedadesListAdapter);
		holder.seccionNovedadesListAdapter = (TextView) convertView
				.findViewById(R.id.seccionNovedadesListAdapter);
		holder.novedadLayout = (RelativeLayout)convertView
						.findViewById(R.id.novedadLayout);

		convertView.setTag(holder);

		holder.dateNovedadesListAdapter.setText(BCDateFormatter.formatDate(
				mContext.getString(R.string.app_date_format),
				historico.getFecha_format()));
		
		// getHacedias must not return null, since equals is called on it. "0" shows the today
		// string and "1" the yesterday string; any other value, say "5", uses the getFecha_format
		// date formatted with app_date_format.
		if (historico.getHacedias().equals("0")) {
			holder.dateNovedadesListAdapter.setText(R.string.today);
		} else if (historico.getHacedias().equals("1")) {
			holder.dateNovedadesListAdapter.setText(R.string.yesterday);
		} else {
			holder.dateNovedadesListAdapter.setText(BCDateFormatter.formatDate(
					mContext.getString(R.string.app_date_format),
					historico.getFecha_format()));
		}
		
		holder.childNameNovedadesListAdapter.setText(historico.getNombre());
		holder.seccionNovedadesListAdapter.setText(historico.getSeccion());

		// Only the value "1" marks a row as important. A section containing "Ficha" or "Mensaje"
		// swaps the label for a localized string and picks the icon variant that matches the
		// importance; any other section keeps its raw text and the layout's icon.
		if (historico.getImportante().equals("1")) {
			holder.importantNoticiaImageView.setVisibility(View.VISIBLE);
			if(historico.getSeccion().contains("Ficha")){
				holder.seccionNovedadesListAdapter.setText(R.string.file);
				holder.iconNovedadesListAdapter
						.setImageResource(R.drawable.iconfichadiariaimportant);
			}else if(historico.getSeccion().contains("Mensaje")){
				holder.seccionNovedadesListAdapter.setText(R.string.message);
				holder.iconNovedadesListAdapter
						.setImageResource(R.drawable.iconmensajetutorimportant);
			}
		} else {
			// INVISIBLE rather than GONE keeps the marker's space, so the row's other views stay
			// where they are.
			holder.importantNoticiaImageView.setVisibility(View.INVISIBLE);
			// Non-important rows lose their background, while important rows keep the one set in
			// the layout.
			holder.novedadLayout.setBackgroundResource(0);
			if(historico.getSeccion().contains("Ficha")){
				holder.seccionNovedadesListAdapter.setText(R.string.file);
				holder.iconNovedadesListAdapter
						.setImageResource(R.drawable.iconfichadiaria);
			}else if(historico.getSeccion().contains("Mensaje")){
				holder.seccionNovedadesListAdapter.setText(R.string.message);
				holder.iconNovedadesListAdapter
						.setImageResource(R.drawable.iconmensajetutor);
			}
		}

		// A Visto value of "0" gets the iconon indicator; any other value, including "1", gets
		// iconoff.
		if (historico.getVisto().equals("0")) {
			holder.iconOnOffImageView.setImageResource(R.drawable.iconon);
		} else {
			holder.iconOnOffImageView.setImageResource(R.drawable.iconoff);
		}
		// This runs after the importance branch, so any section containing "Informe" ends with
		// iconinformetutor. For example, an important row with section "Informe" shows the marker,
		// the text "Informe" and this icon.
		if (historico.getSeccion().contains("Informe")) {
			holder.iconNovedadesListAdapter
					.setImageResource(R.drawable.iconinformetutor);
		}

		// Both typefaces are loaded from the app's assets on every call: bold for the date, roman
		// for the name and section.
		Typeface typeFaceRoman = Typeface.createFromAsset(convertView
				.getContext().getResources().getAssets(), "helveticaroman.otf");
		Typeface typeFaceBold = Typeface.createFromAsset(convertView
				.getContext().getResources().getAssets(), "helveticamd.otf");
		holder.dateNovedadesListAdapter.setTypeface(typeFaceBold);
		holder.childNameNovedadesListAdapter.setTypeface(typeFaceRoman);
		holder.seccionNovedadesListAdapter.setTypeface(typeFaceRoman);

		return convertView;
	}

	/**
	 * Holds the child views looked up in a row and is attached to that row as its tag.
	 */
	class ViewHolder {
		ImageView importantNoticiaImageView;
		ImageView iconNovedadesListAdapter;
		ImageView iconOnOffImageView;
		ImageView dotNovedadesListAdapter;
		TextView childNameNovedadesListAdapter;
		TextView dateNovedadesListAdapter;
		TextView seccionNovedadesListAdapter;
		RelativeLayout novedadLayout;
	}
}
