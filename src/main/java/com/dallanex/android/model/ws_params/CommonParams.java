/*
 * Holds the parameters every web service request shares and produces the signature that goes with
 * them. idioma, usuario, sesion and ip are static, so every instance and subclass reads and writes
 * the same values, while firma belongs to a single instance. A subclass constructor calls
 * generarFirma with its own fields, and getComunRequestObject then turns the shared values and the
 * hex-encoded firma into the "comun" JSON block. The class is Parcelable: it writes and reads
 * fields in a fixed order, and reading an object back overwrites the shared static values.
 */
package com.dallanex.android.model.ws_params;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.LocaleListCompat;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p> Clase que contiene los par&aacute;metros comunes a todos los WS
 * 
 * 
 */
public class CommonParams implements Parcelable {
    public static final String CHARSET = "utf-8";
    /**
     * This value is set on first construction from the device locale, unless setIdioma or a parcel
     * has already set it.
     */
    private static String idioma;
    public static enum UserType {
        CLIENTE
    }
    /**
     * It starts as CLIENTE, the enum's only constant. Its name, via string concatenation, is part
     * of the signed text.
     */
    private static UserType usuario = UserType.CLIENTE;
    private static String sesion;
    private static String ip;
    private String[] tipoUsuarioValues = { UserType.CLIENTE.name() };
    /**
     * generarFirma stores a 20-byte SHA-1 digest here. The field is null until then and is per
     * instance, unlike the static fields.
     */
    private byte[] firma;
    /**
     * Built once per process as manufacturer|model|ANDROID|release from the Build constants. It is
     * never parceled because every process rebuilds it.
     */
    private static final String navegador = Build.MANUFACTURER + "|" + Build.MODEL + "|ANDROID|" + Build.VERSION.RELEASE;

    /**
     * Fills only shared values that are still null. The first instance therefore sets the
     * defaults, and later instances keep whatever setSesion, setIdioma, setIp or a parcel stored.
     * For example, a device locale of en-US gives idioma "en", and an empty locale list gives
     * "es".
     */
    public CommonParams(Context context) {
        if (sesion == null)
            sesion = "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
        if (idioma == null) {
            LocaleListCompat currentLocale = LocaleListCompat.getAdjustedDefault();
            if (currentLocale.isEmpty()) {
                idioma = "es";
            } else {
                idioma = currentLocale.get(0).getLanguage();
            }
        }
        if (ip == null)
            ip = "127.0.0.1";
    }

    /**
     * Reads in exactly the order writeToParcel writes: idioma, the firma length, the firma bytes,
     * usuario, sesion, ip. The static values it reads replace those seen by all instances.
     */
    public CommonParams(Parcel in) {
        idioma = in.readString();
        firma = new byte[in.readInt()];
        in.readByteArray(firma);
        usuario = (UserType) in.readSerializable();
        sesion = in.readString();
        ip = in.readString();
    }

    /**
     * Walks every interface and address and returns the first non-loopback one whose text is an
     * IPv4 address, skipping IPv6. It returns an empty string when nothing matches or any
     * exception occurs. It does not assign ip, so the result has effect only once passed to setIp.
     */
    public static String getIPAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress().toUpperCase(Locale.US);
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (isIPv4) {
                            return sAddr;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        } // se ignoran las excepciones
        return "";
    }

    public String[] getTipoUsuarioValues() {
        return tipoUsuarioValues;
    }

    public void setTipoUsuarioValues(String[] tipoUsuarioValues) {
        this.tipoUsuarioValues = tipoUsuarioValues;
    }

    public String getIdioma() {
        return idioma;
    }

    public static void setIdioma(String idioma) {
        CommonParams.idioma = idioma;
    }

    public byte[] getFirma() {
        return firma;
    }

    public UserType getUsuario() {
        return usuario;
    }

    public void setUsuario(UserType usuario) {
        CommonParams.usuario = usuario;
    }

    public String getSesion() {
        return sesion;
    }

    public static void setSesion(String sesion) {
        CommonParams.sesion = sesion;
    }

    public String getIp() {
        return ip;
    }

    public static void setIp(String ip) {
        CommonParams.ip = ip;
    }

    public String getNavegador() {
        return navegador;
    }

    /**
     * Draws 64 SecureRandom bytes and formats each as two uppercase hex digits; a negative byte
     * such as -1 prints as FF. The result is a 128-character session string shared by every later
     * request. Signatures computed before this call keep the previous session.
     */
    public static void generarSesionAleatoria() {
        StringBuilder builder = new StringBuilder();
        byte[] bytes = new byte[64];
        SecureRandom r = new SecureRandom();
        r.nextBytes(bytes);
        for (int i = 0; i < 64; i++)
            builder.append(String.format("%02X", bytes[i]));
        sesion = builder.toString();
    }

    /**
     * The signed text is idioma, usuario, sesion and navegador, then each clave in the order
     * given, then a fixed suffix. Its UTF-8 bytes, or default-charset bytes if the name is
     * rejected, are hashed with SHA-1 into firma. A null clave is appended as the text "null". If
     * SHA-1 is unavailable, the trace is printed and firma keeps its previous value.
     */
    public void generarFirma(String... claves) {

        MessageDigest messageDigest = null;
        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat format1 = new SimpleDateFormat("yyyyddMM", Locale.US);
            String datosPrevios = idioma + usuario + sesion + navegador;

            messageDigest = MessageDigest.getInstance("SHA-1");
            StringBuilder mensaje = new StringBuilder(datosPrevios);
            for (String a : claves)
                mensaje.append(a);
            mensaje.append("CLAVE_SECRETA_PLACEHOLDER");
            byte[] digestedBytes = new byte[] {};
            try {
                digestedBytes = messageDigest.digest(mensaje.toString().getBytes(CHARSET));
            } catch (UnsupportedEncodingException e1) {
                digestedBytes = messageDigest.digest((mensaje.toString().getBytes()));
            }
            firma = digestedBytes;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called after generarFirma. If firma is still null, the hex loop throws
     * NullPointerException, which the JSONException handler does not catch. A 20-byte digest
     * becomes 40 uppercase hex characters.
     */
    protected JSONObject getComunRequestObject() {
        JSONObject jsonComun = new JSONObject();
        try {
            jsonComun.put("idioma", idioma);
            StringBuilder builder = new StringBuilder();
            for (byte b : firma)
                builder.append(String.format("%02X", b));
            jsonComun.put("firma", builder.toString());

            jsonComun.put("usuario", usuario);
            jsonComun.put("sesion", sesion);
            jsonComun.put("navegador", navegador);
            jsonComun.put("ip", ip);

        } catch (JSONException e) {
        }
        return jsonComun;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(idioma);
        // The length is written first so the Parcel constructor can size the array before
        // readByteArray. A null firma is written as length 0.
        out.writeInt(null != firma ? firma.length : 0);
        out.writeByteArray(firma);
        out.writeSerializable(usuario);
        out.writeString(sesion);
        out.writeString(ip);
    }

    /**
     * Parcelable requires this static CREATOR. Each unparcel goes through the Parcel constructor
     * and so overwrites the shared static values.
     */
    public static Parcelable.Creator<CommonParams> CREATOR = new Parcelable.Creator<CommonParams>() {
        public CommonParams[] newArray(int size) {
            return new CommonParams[size];
        }

        public CommonParams createFromParcel(Parcel in) {
            return new CommonParams(in);
        }
    };
}
