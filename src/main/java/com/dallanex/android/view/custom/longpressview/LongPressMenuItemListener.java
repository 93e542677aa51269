/*
 * Callback run when its popup menu item is chosen.
 */
package com.dallanex.android.view.custom.longpressview;

public interface LongPressMenuItemListener {

    void invoke();
}
