/*
 * Stores the signed-in user's profile in the private preferences file USER_PROFILE_INFO and reads
 * it back. On API 23 and up, the password is encrypted with AES-GCM under a key kept in the
 * Android Keystore. encryptPassword and decryptPassword both get that key from passwordKey, which
 * creates it on first use. On older API levels the password is written and read as given. The save
 * methods write with commit, and resetUserProfile uses apply.
 */
package com.dallanex.android.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.dallanex.android.model.interfaces.UserProfile;
import com.dallanex.android.model.ws_params.LoginParams;
import com.dallanex.android.model.ws_result.LoginResult;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class UserProfileManager
{
	public static final String PREFERENCES_NAME = "USER_PROFILE_INFO";
	public static final String KEY_PREFS_EMAIL = "EMAIL";
	public static final String KEY_PREFS_PASSWORD = "PASSWORD";
	public static final String KEY_PREFS_HIJOS = "HIJOS";
	public static final String KEY_PREFS_HISTORICO = "HISTORICO";
	public static final String KEY_PREFS_HISTORICO_CENTRO = "HISTORICO_CENTRO";
	public static final String KEY_PREFS_NOMBRE = "NOMBRE";
	public static final String KEY_PREFS_CARPETA = "CARPETA";
	public static final String KEY_PREFS_ID_CENTRO = "IDCENTRO";
	public static final String KEY_PREFS_NOTICIAS = "NOTICIAS";
	public static final String KEY_PREFS_ID_PADRE = "ID_PADRE";
	public static final String KEY_PREFS_CONFIGURACION = "CONFIGURACION";
	public static final String KEY_PREFS_ENABLED_SCHEDULE = "ENABLED_SCHEDULE";
	/**
	 * Alias of the Keystore key, not a preferences key.
	 */
	private static final String KEY_ALIAS_PASSWORD = "USER_PASSWORD";

	public static void saveUserProfile(Context context, LoginResult profile)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_PREFS_EMAIL, profile.getEmail());
		editor.putString(KEY_PREFS_PASSWORD, encryptPassword(profile.getPassword()));
		// commit writes synchronously, so a restore right after this sees the new values.
		editor.commit();
	}

	public static void saveUserProfile(Context context, UserProfile profile, boolean hasLogged)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();

		if (hasLogged)
		{
			editor.putString(KEY_PREFS_EMAIL, profile.getEmail());
			editor.putString(KEY_PREFS_PASSWORD, encryptPassword(profile.getPassword()));
		}
		else
		{ // Remove login credentials
			// resetUserProfile applies its removals through its own editor; this editor never
			// touches those two keys, so its commit leaves them removed.
			resetUserProfile(context);
		}
		editor.putString(KEY_PREFS_HIJOS, profile.getHijos());
		editor.putString(KEY_PREFS_HISTORICO, profile.getHistorico());
		editor.putString(KEY_PREFS_HISTORICO_CENTRO, profile.getHistoricoCentro());
		editor.putString(KEY_PREFS_NOMBRE, profile.getNombre());
		editor.putString(KEY_PREFS_CARPETA, profile.getCarpeta());
		editor.putString(KEY_PREFS_ID_CENTRO, profile.getId_centro());
		editor.putString(KEY_PREFS_NOTICIAS, profile.getNoticias());
		editor.putString(KEY_PREFS_ID_PADRE, profile.getId_padre());
		editor.putString(KEY_PREFS_CONFIGURACION, profile.getConfiguracion());
		editor.putInt(KEY_PREFS_ENABLED_SCHEDULE, profile.getEnabledSchedule());
		editor.commit();
	}

	/**
	 * Always returns a profile; unsaved strings come back null, and the schedule flag comes back
	 * 0.
	 */
	public static UserProfile restoreUserProfile(Context context)
	{
		LoginResult profile = new LoginResult();
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

		profile.setEmail(prefs.getString(KEY_PREFS_EMAIL, null));
		profile.setPassword(decryptPassword(prefs.getString(KEY_PREFS_PASSWORD, null)));
		profile.setHijos(prefs.getString(KEY_PREFS_HIJOS, null));
		profile.setHistorico(prefs.getString(KEY_PREFS_HISTORICO, null));
		profile.setHistoricoCentro(prefs.getString(KEY_PREFS_HISTORICO_CENTRO, null));
		profile.setNombre(prefs.getString(KEY_PREFS_NOMBRE, null));
		profile.setCarpeta(prefs.getString(KEY_PREFS_CARPETA, null));
		profile.setId_centro(prefs.getString(KEY_PREFS_ID_CENTRO, null));
		profile.setNoticias(prefs.getString(KEY_PREFS_NOTICIAS, null));
		profile.setId_padre(prefs.getString(KEY_PREFS_ID_PADRE, null));
		profile.setConfiguracion(prefs.getString(KEY_PREFS_CONFIGURACION, null));
		profile.setEnabledSchedule(prefs.getInt(KEY_PREFS_ENABLED_SCHEDULE, 0));

		return profile;
	}

	public static void resetUserProfile(Context context)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.remove(KEY_PREFS_EMAIL);
		editor.remove(KEY_PREFS_PASSWORD);
		editor.apply();
	}

	public static LoginParams restoreLogin(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

		String email = null, password = null;
		LoginParams loginData = null;

		email = prefs.getString(KEY_PREFS_EMAIL, null);
		// With nothing saved, both email and password are null in the returned params.
		password = decryptPassword(prefs.getString(KEY_PREFS_PASSWORD, null));

		loginData = new LoginParams(context, email, password);

		return loginData;
	}

	public static boolean isLoginSaved(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Putting a null value in SharedPreferences removes the key, so a password that
		// encryptPassword failed to encrypt leaves this false.
		return prefs.contains(KEY_PREFS_EMAIL) && prefs.contains(KEY_PREFS_PASSWORD);
	}

	/**
	 * The password encrypted with the app's key in the Android Keystore, as "iv:data" in Base64,
	 * or null, so that no login is saved, when it can't be encrypted.
	 */
	private static String encryptPassword(String password)
	{
		// KeyGenParameterSpec exists only from API 23 (M), so the Keystore path is used only from
		// there on.
		if (password == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return password;
		try
		{
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// Without parameters the cipher picks a fresh IV itself, which getIV reads back for
			// storage.
			cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
			byte[] data = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(data, Base64.NO_WRAP);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** The saved password; one saved before it was encrypted is given as it is. */
	private static String decryptPassword(String saved)
	{
		if (saved == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return saved;
		try
		{
			// Base64 never contains ':', so an encrypted value splits into exactly IV and
			// ciphertext; a value with no ':' throws at parts[1] and is returned unchanged by the
			// catch.
			String[] parts = saved.split(":");
			byte[] iv = Base64.decode(parts[0], Base64.NO_WRAP);
			byte[] data = Base64.decode(parts[1], Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// 128 is the GCM tag length in bits, matching the cipher's default tag length on
			// encryption.
			cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, iv));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			return saved;
		}
	}

	private static SecretKey passwordKey() throws Exception
	{
		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
		// An AndroidKeyStore instance must be loaded before use; null means no input stream or
		// password.
		keyStore.load(null);
		// Reusing the existing key keeps earlier encrypted values decryptable; a key is generated
		// only when the alias is absent.
		if (keyStore.containsAlias(KEY_ALIAS_PASSWORD))
			return (SecretKey) keyStore.getKey(KEY_ALIAS_PASSWORD, null);
		KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
		generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS_PASSWORD, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
				.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
				.build());
		return generator.generateKey();
	}
}
