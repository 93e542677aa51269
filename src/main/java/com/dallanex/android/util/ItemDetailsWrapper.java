package com.dallanex.android.util;

import com.dallanex.android.model.ActivInteriorListItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder that lets the list travel as a single object. The list is stored by
 * reference. Serializing succeeds only if the items are serializable too.
 */
public class ItemDetailsWrapper implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private ArrayList<ActivInteriorListItem> itemDetails;
	
	public ItemDetailsWrapper (ArrayList<ActivInteriorListItem> itemDetails) {
		this.itemDetails = itemDetails;
	}
	
	public ArrayList<ActivInteriorListItem> getItemDetails () {
		return this.itemDetails;
	}

}
