/*
 * A RelativeLayout that wires a LongPressPopupComponent to itself with the bounce animation off
 * and passes menu items through to it. Field initializers run after super() and before init, so
 * the component exists when init attaches it. This lets subclass constructors add items right
 * after calling super.
 */
package com.dallanex.android.view.custom.longpressview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.HashMap;

public class LongPressPopupRelativeLayout extends RelativeLayout {

    private LongPressPopupComponent longPressComponent = new LongPressPopupComponent().withAnimation(false);

    public LongPressPopupRelativeLayout(Context context) {
        super(context);
        init();
    }

    public LongPressPopupRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LongPressPopupRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        longPressComponent.attachTo(getContext(),this);
    }

    public void addMenuItem(String menuItemText, LongPressMenuItemListener listener){
        longPressComponent.addMenuItem(menuItemText, listener);
    }

    /**
     * The given map becomes the component's own map; it is not copied.
     */
    public void setMenuItems(HashMap<String, LongPressMenuItemListener> items){
        longPressComponent.setMenuItems(items);
    }
}
