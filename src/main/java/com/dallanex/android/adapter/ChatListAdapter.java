/*
 * Feeds a ListView with chat messages, drawing each one as a bubble whose layout depends on the
 * message's direction. setData reverses the supplied list in place and keeps it, and getView then
 * builds a new row per position, filling date, time, plain text and the importance icon. Messages
 * with a type also get an attachment block that setDocumentLayout draws as active, with remaining
 * days, or as expired. A click on an active block's frame opens an audio player, a download task
 * or a gallery, depending on that type. Touching any row asks the host, through OnTouchListener,
 * to hide the keyboard.
 */
package com.dallanex.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dallanex.android.R;
import com.dallanex.android.model.Message;
import com.dallanex.android.tasks.DownloadFileFromURL;
import com.dallanex.android.util.BCDateFormatter;
import com.dallanex.android.view.activity.AudioPlayer;
import com.dallanex.android.view.activity.GaleriaActivityInterior;
import com.dallanex.android.view.custom.longpressview.CopyOnHoldRelativeLayout;

import java.util.Collections;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {
    /**
     * Messages in display order after setData has reversed them; null until setData runs, and
     * getCount then reports 0.
     */
    private List<Message> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Host callback, run from every row's root touch without a null check, so it must be non-null.
     */
    private final ChatListAdapter.OnTouchListener listener;
    /**
     * Handed to DownloadFileFromURL when a document attachment is opened.
     */
    private Activity mActivity;

    public ChatListAdapter(Context context, Activity activity, ChatListAdapter.OnTouchListener listener) {
        mContext = context;
        this.listener = listener;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mActivity = activity;
    }

    /**
     * Collections.reverse reorders the caller's own list, so the caller sees the new order, and
     * passing the same list again flips it back; the reference is kept, so later changes to that
     * list reach the adapter.
     */
    public void setData(List<Message> data) {
        Collections.reverse(data);
        mData = data;
    }

    @Override
    public int getCount() {
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return (mData != null) ? mData.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow a message across setData calls.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        // The convertView argument is not read: every call inflates a new row, so nothing a
        // previous bind disabled or hid has to be reset here.
        View rowView;
        final ChatListAdapter.ViewHolder holder;
        final Message messageObject = (Message) getItem(i);

        // getSentido() "1" selects the parent bubble layout, and any other value selects the
        // teacher layout.
        if (messageObject.getSentido().equals("1")) {
            rowView = mInflater.inflate(R.layout.layout_chat_parent_list_item, parent, false);
        } else {
            rowView = mInflater.inflate(R.layout.layout_chat_teacher_list_item, parent, false);
        }

        // findViewById returns null for an id absent from the inflated layout, and expiryMessage,
        // documentSeparator, documentLayout and abrirFrame are checked for that below.
        holder = new ChatListAdapter.ViewHolder();
        holder.rootLayout = rowView.findViewById(R.id.root_layout);

        holder.chatBubbleLayout = rowView.findViewById(R.id.bottomChat);
        holder.dateChatListAdapter = rowView.findViewById(R.id.dateChatListAdapter);
        holder.timeChatListAdapter = rowView.findViewById(R.id.timeChatListAdapter);
        holder.textoChatListAdapter = rowView.findViewById(R.id.textoChatListAdapter);
        holder.hChatListAdapter = rowView.findViewById(R.id.hChatListAdapter);
        holder.abrirText = rowView.findViewById(R.id.abrir);
        holder.expiryDays = rowView.findViewById(R.id.expiry_days);
        holder.importantChatImageView = rowView.findViewById(R.id.iconImportanteChatListAdapter);
        holder.abrirFrame = rowView.findViewById(R.id.abrir_frame);
        holder.filesButton = rowView.findViewById(R.id.file_button);
        holder.documentSeparator = rowView.findViewById(R.id.message_separator);
        holder.verticalSeparator = rowView.findViewById(R.id.vertical_separator);
        holder.documentLayout = rowView.findViewById(R.id.message_layout);
        holder.expiryEye = rowView.findViewById(R.id.expiry_eye);
        holder.expiryMessage = rowView.findViewById(R.id.expiry_message);

        rowView.setTag(holder);

        // Both typefaces are loaded from assets on each call; mTfM goes to the date, and mTfL to
        // time, text, the h view and an active attachment's days label.
        final Typeface mTfL = Typeface.createFromAsset(rowView.getContext().getResources().getAssets(), "helveticaroman.otf");
        final Typeface mTfM = Typeface.createFromAsset(rowView.getContext().getResources().getAssets(), "helveticamd.otf");

        // Ocultar teclado al pulsar
        holder.rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                listener.hideKeyboardOnTouch();
                // Returning false leaves the event unconsumed, so the bubble and its children
                // still receive the touch.
                return false;
            }
        });

        holder.dateChatListAdapter.setText(BCDateFormatter.formatDate(mContext.getString(R.string.app_date_format), messageObject.getFecha()));
        holder.dateChatListAdapter.setTypeface(mTfM);
        holder.timeChatListAdapter.setText(messageObject.getHora());
        holder.timeChatListAdapter.setTypeface(mTfL);
        // Html.fromHtml parses the markup and toString drops the spans, so the text view and the
        // bubble get the same plain text.
        holder.textoChatListAdapter.setText(Html.fromHtml(messageObject.getTexto()).toString());
        holder.chatBubbleLayout.setMessage(Html.fromHtml(messageObject.getTexto()).toString());
        holder.textoChatListAdapter.setTypeface(mTfL);
        holder.hChatListAdapter.setTypeface(mTfL);

        // Only ever made visible here; otherwise the layout's own default visibility stands.
        if (messageObject.isToBeDeleted() && holder.expiryMessage != null) {
            holder.expiryMessage.setVisibility(View.VISIBLE);
        }

        int diasQuedan = messageObject.getDiasQuedan();
        if (messageObject.getTipo() == null || messageObject.getTipo().equals("")) {

            if (holder.documentSeparator != null && holder.documentLayout != null) {
                holder.documentSeparator.setVisibility(View.GONE);
                holder.documentLayout.setVisibility(View.GONE);
            }

        } else {
            // Example: tipo "galeria" with 0 days goes straight to the expired look, while 2 days
            // plus a non-empty adjunto shows the open label and "2" with the plural days label.
            if (diasQuedan > 0) {
                setDocumentLayout(false, messageObject.getTipo(), holder, diasQuedan, mTfL);
                // If days remain but there is no attachment URL, the active layout just applied is
                // overwritten with the expired one: label, gray text, its type's icon, frame disabled.
                if (TextUtils.isEmpty(messageObject.getAdjunto())) {
                    setDocumentLayout(true, messageObject.getTipo(), holder, 0, null);
                }
            } else {
                setDocumentLayout(true, messageObject.getTipo(), holder, 0, null);
            }
        }

        // The listener is set even on expired blocks, but setDocumentLayout disables the frame
        // then, and a disabled view gets no clicks.
        if (holder.abrirFrame != null) {
            holder.abrirFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is read again at click time; only the three type strings known to
                    // setDocumentLayout do anything.
                    switch (messageObject.getTipo()) {

                        case "musica":
                            if (messageObject != null) {
                                Intent reproductor = new Intent(mContext, AudioPlayer.class);
                                // FLAG_ACTIVITY_NEW_TASK lets mContext start the activity even
                                // when it is not an Activity.
                                reproductor.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                reproductor.putExtra("attachment", messageObject.getAdjunto());
                                mContext.startActivity(reproductor);
                            }
                            break;

                        case "documento":
                            DownloadFileFromURL descarga = new DownloadFileFromURL(mActivity);
                            descarga.execute(messageObject.getAdjunto());
                            break;

                        case "galeria":

                            // The gallery gets one '#'-joined string of numbered image URLs under
                            // the key "attachement", which differs from the player's "attachment"
                            // key.
                            String imgUrls = createPathForImages(messageObject.getAdjunto(), messageObject.getNumFotos());

                            Intent galeria = new Intent(mContext, GaleriaActivityInterior.class);
                            galeria.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            galeria.putExtra("title", mContext.getString(R.string.galeriasText));
                            galeria.putExtra("attachement", imgUrls);
                            mContext.startActivity(galeria);

                            break;

                        default:
                            break;
                    }
                }
            });
        }

        // "0" uses INVISIBLE, which keeps the icon's space so the bubble does not shift; any other
        // value shows the icon.
        if (messageObject.getImportante().equals("0")) {
            holder.importantChatImageView.setVisibility(View.INVISIBLE);
        } else {
            holder.importantChatImageView.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    /**
     * A null color removes any tint, and a color resource tints the icon; SRC_ATOP paints the tint
     * only over the icon's opaque pixels.
     */
    private void changeIcon(ImageButton icon, int iconRes, Integer color) {
        icon.setImageResource(iconRes);
        if (color != null) {
            icon.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(icon.getContext(), color)));
        } else {
            icon.setImageTintList(null);
        }
        icon.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * More than one day takes the plural resource, and 1, 0 or a negative count take the singular;
     * e.g. 3 gives "3 " plus R.string.days.
     */
    private void setDays(TextView expiryDays, int diasQuedan, Typeface mTfL) {

        expiryDays.setText((diasQuedan > 1) ? diasQuedan + " " + mContext.getString(R.string.days) : diasQuedan + " " + mContext.getString(R.string.day));
        expiryDays.setTypeface(mTfL);

    }

    /**
     * The expired look sets the expired label in gray, hides the separator and eye, uses untinted
     * expired icons and disables the frame. The active look adds 10 px top padding to the text and
     * shows the open label, the days and tinted icons. The active branch never re-shows or
     * re-enables what the expired one changes, so expired after active is final. Other type
     * strings leave the icon as inflated, and tipo must be non-null, because a switch on a null
     * String throws.
     */
    private void setDocumentLayout(boolean caducado, String tipo, ChatListAdapter.ViewHolder holder, int diasQuedan, Typeface mTfL) {

        if (caducado) {
            holder.abrirText.setText(mContext.getString(R.string.adjuntoCaducado));
            holder.abrirText.setTextColor(ContextCompat.getColor(mContext, R.color.gray_medium));
            holder.verticalSeparator.setVisibility(View.GONE);
            holder.expiryEye.setVisibility(View.GONE);
            switch (tipo) {
                case "musica":
                    changeIcon(holder.filesButton, R.drawable.music_icon_expired, null);
                    break;
                case "galeria":
                    changeIcon(holder.filesButton, R.drawable.photo_icon_expired, null);
                    break;
                case "documento":
                    changeIcon(holder.filesButton, R.drawable.file_icon_expired, null);
                    break;
            }
            holder.abrirFrame.setClickable(false);
            holder.abrirFrame.setEnabled(false);
        } else {
            holder.textoChatListAdapter.setPadding(0, 10, 0, 0);
            holder.abrirText.setText(mContext.getString(R.string.abrir));
            setDays(holder.expiryDays, diasQuedan, mTfL);
            switch (tipo) {
                case "musica":
                    changeIcon(holder.filesButton, R.drawable.music_icon, R.color.chatTeacherActionTextColor);
                    break;
                case "galeria":
                    changeIcon(holder.filesButton, R.drawable.photo_icon, R.color.chatTeacherActionTextColor);
                    break;
                case "documento":
                    changeIcon(holder.filesButton, R.drawable.file_icon, R.color.chatTeacherActionTextColor);
                    break;
            }
        }
    }

    /**
     * Replaces the character five places from the end of adjunto with each index from 1 to
     * numFotos, joins the results with '#' and cuts the final '#'. Example: "a/x1.jpg" with 2
     * gives "a/x1.jpg#a/x2.jpg". A count of zero or less gives "", and adjunto needs at least five
     * characters or substring throws.
     */
    private String createPathForImages(String adjunto, int numFotos) {

        StringBuilder buf = new StringBuilder();
        if (numFotos > 0) {
            for (int i = 1; i <= numFotos; i++) {
                buf.append(adjunto.substring(0, adjunto.length() - 5) + i + adjunto.substring(adjunto.length() - 4) + "#");
            }
            return buf.substring(0, buf.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * View references for one bind; a field stays null where the inflated layout lacks its id.
     */
    class ViewHolder {
        RelativeLayout rootLayout;
        CopyOnHoldRelativeLayout chatBubbleLayout;
        TextView dateChatListAdapter;
        TextView timeChatListAdapter;
        TextView textoChatListAdapter;
        TextView abrirText;
        TextView hChatListAdapter;
        TextView expiryDays;
        ImageView importantChatImageView;
        LinearLayout abrirFrame;
        ImageButton filesButton;
        ImageView documentSeparator;
        ImageView verticalSeparator;
        LinearLayout documentLayout;
        ImageView expiryEye;
        LinearLayout expiryMessage;
    }

    /**
     * Called on every touch event of any row, moves included, not only on taps.
     */
    public interface OnTouchListener {
        void hideKeyboardOnTouch();
    }
}
