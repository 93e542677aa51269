/*
 * Gives any View a long-press popup menu whose items are matched to callbacks by their title text.
 * attachTo must run first, because it creates the PopupMenu and the animation and sets the view's
 * long-click listener; addMenuItem and setMenuItems write into that menu. A long press shows the
 * menu and, unless withAnimation(false) was called, plays the bounce animation on the view.
 * Choosing an item finds the listener whose key equals the item title and calls it.
 */
package com.dallanex.android.view.custom.longpressview;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.PopupMenu;

import com.dallanex.android.R;

import java.util.HashMap;

class LongPressPopupComponent {

    private PopupMenu popupMenu;
    /**
     * Keyed by item title. Adding a title a second time replaces its listener here, but the menu
     * gets a second entry with that title.
     */
    private HashMap<String, LongPressMenuItemListener> menuItems = new HashMap<>();
    private Animation bounceAnimation;
    private boolean showAnimation = true;

    /**
     * Returns this so the call can be chained onto the constructor in a field initializer.
     */
    LongPressPopupComponent withAnimation(boolean show){
        this.showAnimation = show;
        return this;
    }

    void attachTo(final Context context, final View view) {
        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce_animation);
        bounceAnimation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.bounce_interpolator));
        popupMenu = new PopupMenu(new ContextThemeWrapper(context, R.style.PopupMenu),view);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                for (String key : menuItems.keySet()) {
                    // Titles are CharSequence, so contentEquals compares the characters; the first
                    // matching key wins.
                    if (key.contentEquals(item.getTitle())) {
                        LongPressMenuItemListener clickedItemListener = menuItems.get(key);
                        if (clickedItemListener != null) {
                            clickedItemListener.invoke();
                        }
                        break;
                    }
                }
                // Always true: the click counts as handled, even if no title matched.
                return true;
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                popupMenu.show();
                if(showAnimation){
                    v.startAnimation(bounceAnimation);
                }
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    void addMenuItem(String menuItemText, LongPressMenuItemListener listener){
        menuItems.put(menuItemText, listener);
        popupMenu.getMenu().add(menuItemText);
    }

    /**
     * Replaces the title map, but menu entries added earlier stay in the menu and no longer match
     * any listener.
     */
    void setMenuItems(HashMap<String, LongPressMenuItemListener> items){
        menuItems = items;
        for(String item : items.keySet()){
            popupMenu.getMenu().add(item);
        }
    }
}
