/*
 * Lists contact entries, choosing one of three row shapes by comparing each entry's title with
 * string resources. The blog entry's value is a '#'-separated list of up to eight links shown as
 * icon buttons. The webcam entry's value is one link behind a webcam button, and any other entry
 * shows its value as text. Link clicks go through goToAddress to a browser, and rows are recycled
 * with a ViewHolder kept in each view's tag.
 */
package com.dallanex.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.android.R;
import com.dallanex.android.model.ContactaListItem;

import java.util.List;

public class ContactaListAdapter extends BaseAdapter{
    private List<ContactaListItem> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    public ContactaListAdapter(Context context){
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The reference is kept without copying; null makes the list empty.
     */
    public void setData(List<ContactaListItem> data){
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        ViewHolder holder;
        ContactaListItem contactaObject = (ContactaListItem) getItem(i);

        // Lookups run only on first inflation; a recycled row brings its holder back through the
        // tag.
        if(view == null) {

            holder = new ViewHolder();

            view = mInflater.inflate(R.layout.layout_contact_list_item, parent, false);

            holder.tituloContactListAdapter = view.findViewById(R.id.tituloContactListAdapter);
            holder.valueContactListAdapter = view.findViewById(R.id.valueContactListAdapter);

            holder.topContactLayout =  view.findViewById(R.id.topContactLayout);
            holder.valueContactLayout =  view.findViewById(R.id.valueContactLayout);
            holder.socialContactLayout =  view.findViewById(R.id.socialContactLayout);
            holder.webcamContactLayout =  view.findViewById(R.id.webcamContactLayout);

            holder.facebookImageListAdapter = view.findViewById(R.id.facebookImageListAdapter);
            holder.twitterImageListAdapter = view.findViewById(R.id.twitterImageListAdapter);
            holder.blogImageListAdapter = view.findViewById(R.id.blogImageListAdapter);
            holder.youtubeImageListAdapter = view.findViewById(R.id.youtubeImageListAdapter);
            holder.googleDriveImageListAdapter = view.findViewById(R.id.googleDriveImageListAdapter);
            holder.instagramImageListAdapter = view.findViewById(R.id.instagramImageListAdapter);
            holder.dropboxImageListAdapter = view.findViewById(R.id.dropboxImageListAdapter);
            holder.webCenterImageListAdapter = view.findViewById(R.id.webCenterImageListAdapter);
            holder.webcamImageListAdapter = view.findViewById(R.id.webcamImageListAdapter);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Typeface mTfL = Typeface.createFromAsset(view.getContext().getResources().getAssets(),"helveticaroman.otf");

        holder.tituloContactListAdapter.setText(contactaObject.getTitle());

        // Each branch sets the visibility of all four sections, because a recycled row can still
        // show the sections of the entry it last displayed.
        if(mContext.getResources().getString(R.string.contactoBlog).equals(contactaObject.getTitle())){

            holder.topContactLayout.setVisibility(View.VISIBLE);
            holder.socialContactLayout.setVisibility(View.VISIBLE);
            holder.webcamContactLayout.setVisibility(View.GONE);
            holder.valueContactLayout.setVisibility(View.GONE);

            String cadenaBlog = contactaObject.getValue();

            // With limit 8, split keeps empty parts, trailing ones too, and stops at eight parts,
            // leaving any further '#' inside the last part. E.g. "fb.com/x##myblog.net" gives
            // ["fb.com/x", "", "myblog.net"].
            String[] socialNetwork = cadenaBlog.split("#",8);

            boolean contieneEnlacesSocial = false;

            // The social section needs at least one non-empty part; "" or "##" hide the top,
            // social and webcam sections.
            for(String social : socialNetwork) {
                if (!social.equals(""))
                    contieneEnlacesSocial = true;
            }

            if(socialNetwork.length > 0 && contieneEnlacesSocial) {
                for (int j = 0; j < 8; j++) {

                    ImageButton red;

                    // Position picks the button: 0 facebook, 1 twitter, 2 blog, 3 youtube, 4
                    // googleDrive, 5 instagram, 6 dropbox, 7 webCenter. A button past the last
                    // part counts as empty.
                    switch (j){
                        case 0:
                            red = holder.facebookImageListAdapter;
                            break;
                        case 1:
                            red = holder.twitterImageListAdapter;
                            break;
                        case 2:
                            red = holder.blogImageListAdapter;
                            break;
                        case 3:
                            red = holder.youtubeImageListAdapter;
                            break;
                        case 4:
                            red = holder.googleDriveImageListAdapter;
                            break;
                        case 5:
                            red = holder.instagramImageListAdapter;
                            break;
                        case 6:
                            red = holder.dropboxImageListAdapter;
                            break;
                        case 7:
                            red = holder.webCenterImageListAdapter;
                            break;
                        default:
                            red = null;
                            break;
                    }

                    // For the example above, facebook and blog are shown, and twitter and the
                    // buttons from position 3 on are hidden.
                    final String url = j < socialNetwork.length ? socialNetwork[j] : "";

                    // An empty part hides its button, and a non-empty part shows it and opens its
                    // URL on click.
                    if(url.equals("")) {
                        red.setVisibility(View.GONE);
                    } else {
                        red.setVisibility(View.VISIBLE);
                        // The listener is replaced on each bind, so a recycled button opens this
                        // row's URL; a hidden button keeps an old listener but cannot be clicked
                        // while GONE.
                        red.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                goToAddress(url);
                            }
                        });
                    }
                }
            } else {
                holder.topContactLayout.setVisibility(View.GONE);
                holder.socialContactLayout.setVisibility(View.GONE);
                holder.webcamContactLayout.setVisibility(View.GONE);
            }
        } else if (contactaObject.getTitle().equals(mContext.getResources().getString(R.string.contactoWebcam))) {

            holder.topContactLayout.setVisibility(View.VISIBLE);
            holder.webcamContactLayout.setVisibility(View.VISIBLE);
            holder.socialContactLayout.setVisibility(View.GONE);
            holder.valueContactLayout.setVisibility(View.GONE);

            final String url = contactaObject.getValue();

            // A null or empty value hides the entry's title section too; otherwise only the webcam
            // button is wired, and the value text stays hidden.
            if(url == null || url.equals("")) {
                holder.topContactLayout.setVisibility(View.GONE);
                holder.valueContactLayout.setVisibility(View.GONE);
                holder.webcamContactLayout.setVisibility(View.GONE);
            } else {
                holder.webcamImageListAdapter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToAddress(url);
                    }
                });
            }

        } else {
            holder.topContactLayout.setVisibility(View.VISIBLE);
            holder.valueContactLayout.setVisibility(View.VISIBLE);
            holder.socialContactLayout.setVisibility(View.GONE);
            holder.webcamContactLayout.setVisibility(View.GONE);
        }

        // Set for every entry, but seen only where the value section is visible, which is for
        // ordinary entries.
        holder.valueContactListAdapter.setText(contactaObject.getValue());

        holder.tituloContactListAdapter.setTypeface(mTfL);
        holder.valueContactListAdapter.setTypeface(mTfL);

        return view;
    }

    public void goToAddress(String address) {
        String finalUrl = address;
        if (!address.startsWith("http://") && !address.startsWith("https://"))
            finalUrl = "http://" + address;
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
        mContext.startActivity(browser);
    }

    /**
     * One button for each social position from 0 to 7, plus the webcam button, together with the
     * sections the binds show or hide.
     */
    class ViewHolder{
        TextView tituloContactListAdapter;
        TextView valueContactListAdapter;

        RelativeLayout topContactLayout;
        RelativeLayout valueContactLayout;
        LinearLayout webcamContactLayout;
        LinearLayout socialContactLayout;

        ImageButton facebookImageListAdapter;
        ImageButton twitterImageListAdapter;
        ImageButton blogImageListAdapter;
        ImageButton youtubeImageListAdapter;
        ImageButton googleDriveImageListAdapter;
        ImageButton instagramImageListAdapter;
        ImageButton dropboxImageListAdapter;
        ImageButton webCenterImageListAdapter;
        ImageButton webcamImageListAdapter;
    }
}
