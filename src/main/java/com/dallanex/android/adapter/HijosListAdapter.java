/*
 * Binds a list of Hijo items into rows, colouring each row by the item's sex field and marking one
 * row as selected. setData stores the list, setSelectedItem stores the chosen position, and
 * getView reads both on every bind. The name, icon, colour stripe and icon margins come from the
 * item, and the box's selected state comes from comparing the row's position with the stored one.
 * Margins are given in dp and turned into pixels with the screen density.
 */
package com.dallanex.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dallanex.android.R;
import com.dallanex.android.model.Hijo;

import java.util.List;

public class HijosListAdapter extends BaseAdapter{

	private Context mContext;
    private LayoutInflater mInflater;
	private List<Hijo> mData;
	/**
	 * -1 matches no position, so no row is selected at first.
	 */
	private int mSelectedItem = -1;
	
	public HijosListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setData(List<Hijo> data) {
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
		// Parses the item's id string as a long, so a non-numeric id throws NumberFormatException;
		// with no list set the id is 0.
		return mData != null ? Long.parseLong(mData.get(position).getIdHijo()) : 0L;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		Hijo currentData = (Hijo) getItem(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_hijos_list_item, parent, false);
			holder = new ViewHolder();
			holder.iconVertical = convertView.findViewById(R.id.iconVertical);
			holder.iconSexo = (ImageView) convertView.findViewById(R.id.iconSexo);
			holder.hijoName = (TextView) convertView.findViewById(R.id.hijoName);
			holder.hijoBox = (RelativeLayout) convertView.findViewById(R.id.hijoBox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Typeface bold_type = Typeface.createFromAsset(convertView.getContext().getResources().getAssets(), "helveticaroman_bold.ttf");
		
		holder.hijoName.setTypeface(bold_type);
		holder.hijoName.setText(currentData.getNombre());
		
		// Only exactly "M" gets the boy icon and colour; every other value, including "m", takes
		// the girl branch. Both branches set the icon, colours and margins, since a recycled row
		// may still hold the other branch's values.
		if (currentData.getSexo().equals("M")) {
            holder.iconSexo.setImageResource(R.drawable.iconboy);
            holder.hijoName.setTextColor(ContextCompat.getColor(holder.iconVertical.getContext(), R.color.boy));
            holder.iconVertical.setBackgroundColor(ContextCompat.getColor(holder.iconVertical.getContext(), R.color.boy));
			// The two icons use slightly different dp margins: 27.33 left and 31 right here,
			// against 26.66 and 29 below.
			addMarginsInDp(holder.iconSexo, 27.33f, 9, 31, 9);
        } else {
        	holder.iconSexo.setImageResource(R.drawable.icongirl);
        	holder.hijoName.setTextColor(ContextCompat.getColor(holder.iconVertical.getContext(), R.color.girl));
        	holder.iconVertical.setBackgroundColor(ContextCompat.getColor(holder.iconVertical.getContext(), R.color.girl));
			addMarginsInDp(holder.iconSexo, 26.66f, 9, 29, 9);
        }
		// Both states are set explicitly so that a recycled row that was selected is cleared.
		if (position == mSelectedItem) {
			holder.hijoBox.setSelected(true);
        } else {
        	holder.hijoBox.setSelected(false);
        }
		return convertView;
	}
	
	/**
	 * Builds new RelativeLayout params from the view's current ones, which carries over the width
	 * and height, then replaces all four margins and sets the params back on the view.
	 */
	private void addMarginsInDp(View view, float leftDp, float topDp, float rightDp,
            float bottomDp) {
	        	// Get the display metrics.
	        	DisplayMetrics dm = view.getResources().getDisplayMetrics();
	        	// Get the layout parameters.
	        	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
	                view.getLayoutParams());
	        	// Set the new margins in pixels.
	        	lp.setMargins(pxFromDp(leftDp, dm), pxFromDp(topDp, dm), pxFromDp(rightDp, dm),
	                pxFromDp(bottomDp, dm));
	        	// Apply the layout parameters.
	        	view.setLayoutParams(lp);
        }

        // Method which converts a value from Dp to Pixels.
        private int pxFromDp(float dp, DisplayMetrics dm) {
            // Rounds to the nearest pixel: at density 2.0, 27.33 dp gives 54.66 and becomes 55 px;
            // at 1.5, 9 dp gives 13.5 and becomes 14 px.
            return Math.round(dp * dm.density);
        }
        
        /**
         * Only stores the position; nothing here redraws the rows, so the change shows when
         * getView next runs for them.
         */
        public void setSelectedItem(int position) {
        	mSelectedItem = position;
        }
		
	/**
	 * Child views looked up once when a row is inflated and reused on each rebind through the
	 * row's tag.
	 */
	class ViewHolder {
		RelativeLayout hijoBox;
		View iconVertical;
		ImageView iconSexo;
		TextView hijoName;
	}
}
