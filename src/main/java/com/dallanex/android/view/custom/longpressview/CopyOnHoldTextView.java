/*
 * A TextView whose long-press popup offers one copy item that puts the text shown at that moment
 * on the clipboard and shows a toast. It relies on the superclass constructor to attach the popup
 * before init adds the item, and it keeps the parent's bounce animation on long press.
 */
package com.dallanex.android.view.custom.longpressview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import com.dallanex.android.R;

public class CopyOnHoldTextView extends LongPressPopupTextView {

    public CopyOnHoldTextView(Context context) {
        super(context);
        init(context);
    }

    public CopyOnHoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CopyOnHoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        addMenuItem(context.getString(R.string.copy), new LongPressMenuItemListener() {
            @Override
            public void invoke() {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The text is read when the item is chosen, so later setText calls are reflected.
                ClipData clip = ClipData.newPlainText("Copy", CopyOnHoldTextView.this.getText());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
