/*
 * An AppCompatTextView that wires a LongPressPopupComponent to itself, with the bounce animation
 * on, and passes menu items through to it. The component is created in a field initializer, which
 * runs before each constructor's init, so attachTo always finds it present.
 */
package com.dallanex.android.view.custom.longpressview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;

public class LongPressPopupTextView extends AppCompatTextView{

    private LongPressPopupComponent longPressComponent = new LongPressPopupComponent();

    public LongPressPopupTextView(Context context) {
        super(context);
        init();
    }

    public LongPressPopupTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LongPressPopupTextView(Context context, AttributeSet attrs, int defStyle) {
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
     * The map is passed on as is; the component keeps this same map instance.
     */
    public void setMenuItems(HashMap<String, LongPressMenuItemListener> items){
        longPressComponent.setMenuItems(items);
    }
}
