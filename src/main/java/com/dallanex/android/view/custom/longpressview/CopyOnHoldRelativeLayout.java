/*
 * A RelativeLayout whose long-press popup, with the bounce animation turned off by its parent
 * class, offers one copy item. Choosing it puts the string last passed to setMessage on the
 * clipboard and shows a toast. The superclass constructor attaches the popup before init runs
 * here, so the menu already exists when the item is added.
 */
package com.dallanex.android.view.custom.longpressview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import com.dallanex.android.R;

public class CopyOnHoldRelativeLayout extends LongPressPopupRelativeLayout {
    private String message = "";

    public CopyOnHoldRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public CopyOnHoldRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CopyOnHoldRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        addMenuItem(context.getString(R.string.copy), new LongPressMenuItemListener() {
            @Override
            public void invoke() {
                // The message field is read when the item is chosen, so a setMessage call made
                // after construction still counts.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copy", message);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Can be called at any time; it only changes what the next copy puts on the clipboard.
     */
    public void setMessage(String message){
        this.message = message;
    }

}
