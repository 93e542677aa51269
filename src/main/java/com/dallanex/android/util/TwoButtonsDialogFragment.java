package com.dallanex.android.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Message dialog with a positive and an optional negative button. Its texts live in the arguments
 * Bundle so they survive fragment recreation. Clicks are forwarded to the host only if the host
 * implements TwoButtonsDialogListener.
 */
public class TwoButtonsDialogFragment extends DialogFragment {

    private static String ARG_MESSAGE = "argMessage";
    private static String ARG_POSITIVE_BUTTON = "argPositiveButton";
    private static String ARG_NEGATIVE_BUTTON = "argNegativeButton";

    public interface TwoButtonsDialogListener {
        void onPositiveDialogButtonClicked ();
        void onNegativeDialogButtonClicked();
    }

    private TwoButtonsDialogListener listener;

    /**
     * Passing null for negativeButtonStr gives a dialog with only the positive button.
     */
    public static TwoButtonsDialogFragment newInstance (String message, String positiveButtonStr, String negativeButtonStr) {

        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_POSITIVE_BUTTON, positiveButtonStr);
        args.putString(ARG_NEGATIVE_BUTTON, negativeButtonStr);

        TwoButtonsDialogFragment dialogFragment = new TwoButtonsDialogFragment();
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(getArguments().getString(ARG_POSITIVE_BUTTON), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is null when the host does not implement the interface. The
                        // click then only closes the dialog.
                        if (listener != null) {
                            listener.onPositiveDialogButtonClicked();
                        }
                    }
                });

        String negativeButtonStr = getArguments().getString(ARG_NEGATIVE_BUTTON);
        // The negative button is added only when a label was supplied.
        if (negativeButtonStr != null) {
            builder.setNegativeButton(negativeButtonStr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onNegativeDialogButtonClicked();
                    }
                }
            });
        }

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // It is reassigned on every attach, so the listener follows the current host after
            // recreation. A host of another type leaves it null instead of crashing.
            listener = (TwoButtonsDialogListener) context;
        } catch (ClassCastException e) {
            listener = null;
        }
    }
}
