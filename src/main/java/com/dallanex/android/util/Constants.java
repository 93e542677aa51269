package com.dallanex.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.dallanex.android.R;
import com.dallanex.android.model.ws_result.CommonResult;

public class Constants {

    /**
     * 45 seconds, expressed in milliseconds.
     */
    public static final int TIMEOUT = 45 * 1000;

    /**
     * Sent by the task classes as HTTP Basic credentials with every request.
     */
    public static final String K_AUTH_NAME = "YOUR_AUTH_USER";
    public static final String K_AUTH_PASS = "YOUR_AUTH_PASSWORD";

    // home
    public static final String K_URL_HOME = "ws_usuario_home";
    // kid
    public static final String K_URL_KID_FICHAS = "ws_usuario_fichas";
    /**
     * Like every ws_ name here, this is appended directly to the base URL, so the base URL must
     * already end with the path separator.
     */
    public static final String K_URL_KID_INFORME = "ws_usuario_informe";
    public static final String K_URL_KID_INFORMES = "ws_usuario_informes";
    // school
    public static final String K_URL_SCHOOL_RULES = "ws_centro_normas";
    public static final String K_URL_SCHOOL_NEWS = "ws_centro_noticias";
    public static final String K_URL_SCHOOL_PAPERS = "ws_centro_impresos";
    public static final String K_URL_SCHOOL_PROGRAM = "ws_centro_programa_educativo";
    public static final String K_URL_SCHOOL_PROJECT = "ws_centro_proyecto";
    public static final String K_URL_SCHOOL_FOOD = "ws_centro_comidas";
    // calendar and activities
    public static final String K_URL_CALENDAR = "ws_centro_calendario";
    public static final String K_URL_ACTIV_EXTRA = "ws_centro_extraescolares";
    public static final String K_URL_ACTIV_ESPEC = "ws_centro_especiales";
    // gallery
    public static final String K_URL_GALLERY = "ws_centro_galerias";
    // chat
    public static final String K_URL_CHAT = "ws_usuario_mensajes";
    public static final String K_URL_SEND_MSG = "ws_usuario_insert_mensaje";
    public static final String K_URL_CONTACT = "ws_centro_contacta";
    // FirebaseToken
    public static final String K_URL_FCM_TOKEN = "ws_app_token";
    // Forgot your password
    public static final String K_URL_FORGOT_PASS = "ws_usuario_remind";
    // Login
    public static final String K_URL_LOGIN = "ws_usuario_login";
	
    // legal
    public static final String K_URL_LEGAL = "https://www.nursery-app.example/aviso-legal-politica-privacidad-proteccion-datos-app.html";
    public static final String K_URL_CONDITIONS = "https://www.nursery-app.example/condiciones-generales-uso-app.html";

    public static final String K_IMAGE_FILE = "galeria";
    public static final String K_AUDIO_FILE = "musica";
    public static final String K_DOCUMENT_FILE = "documento";

    /**
     * Mutable and shared across the whole process. It stays 0 until some code assigns it.
     */
    public static int HEIGHT_KEYBOARD = 0;

    /**
     * Returns true for a null result and, when possible, shows a connection-error dialog so the
     * caller can stop. Returns false for any non-null result, whatever it contains.
     */
    public static boolean alertMessageConnection (Activity activity, @Nullable CommonResult result) {

        if (result == null) {
            // Showing a dialog on a null or finishing activity would fail. The method still
            // returns true so the caller skips the missing result.
            if (activity != null && !activity.isFinishing()) {

                String message = activity.getString(R.string.connection_error);

                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setMessage(message);
                alert.setTitle(R.string.common_error);

                AlertDialog dialog = alert.create();
                // The single neutral button only dismisses the dialog.
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }

            return true;
        }

        return false;
    }
}
