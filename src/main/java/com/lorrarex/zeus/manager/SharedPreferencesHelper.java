/*
 * Reads and writes values in the private SharedPreferences file "zeus", using the application
 * context from ZeusApplication except in the boolean methods, which take one. Field values are
 * keyed by the constant's name. The String-key overloads reach the same file with any key, so a
 * key spelled like a constant shares its entry. Every write calls commit, which stores
 * synchronously and so blocks the calling thread.
 */
package com.lorrarex.zeus.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrarex.zeus.ZeusApplication;

public final class SharedPreferencesHelper {
	/**
	 * Keys come from name(), not the ordinal, so reordering is harmless but renaming a constant
	 * loses its stored value.
	 */
	public enum Field {
		IS_FIRST_STARTUP,
		AD_IMAGE_ROOTURL,
		DOMOB_OPEN,
		TOPIC_LIST,
		SKIN_STYLE,
		SERVER_NOTICE,
		SERVER_NOTICE_COLOR,
		SERVER_NOTICE_URL,
		BLESS_OBJECT_VERSION,
		BLESS_OBJECT_LIST,
		BLESS_AD_OBJECT_LIST,
		BLESS_AD_SHOW,
		MEIPAI,
		SKIN_STYLE_VERSION,
		SKIN_STYLE_URL,
		SKIN_STYLE_PATH,
		MUSIC_ROOT_URL,
		VIDEO_IMAGE_ROOT_URL,
		RECORD_SCRIPT_MENU_LIST,
		RECORD_SCRIPT_LIST,
		LIPS_MUSIC_LIST,
		LIPS_TAG,
		APP_VERSION,
		LIPS_COUNT,
		TAG_GIF_LIST,
		WEIBO_ACCESS_TOKEN,
		USER_GRADE_LIST;
	}

	public static int getInt(Field field, int value) {
		Context context = ZeusApplication.getContext();
		SharedPreferences sp = context.getSharedPreferences("zeus", Context.MODE_PRIVATE);
		// SharedPreferences throws ClassCastException when the value stored under this key is not
		// an int; getInt2 tolerates that case.
		return sp.getInt(field.name(), value);
	}

	public static void putInt(Field field, int value) {
		Context context = ZeusApplication.getContext();
		SharedPreferences.Editor editor = context.getSharedPreferences("zeus", Context.MODE_PRIVATE).edit();
		editor.putInt(field.name(), value);
		editor.commit();
	}

	public static String getString(Field field, String value) {
		Context context = ZeusApplication.getContext();
		return context.getSharedPreferences("zeus", Context.MODE_PRIVATE).getString(field.name(), value);
	}

	public static void putString(Field field, String value) {
		Context context = ZeusApplication.getContext();
		SharedPreferences.Editor editor = context.getSharedPreferences("zeus", Context.MODE_PRIVATE).edit();
		editor.putString(field.name(), value);
		editor.commit();
	}

	public static String getString(String key, String value) {
		Context context = ZeusApplication.getContext();
		SharedPreferences sp = context.getSharedPreferences("zeus", Context.MODE_PRIVATE);
		return sp.getString(key, value);
	}

	public static void putString(String key, String value) {
		Context context = ZeusApplication.getContext();
		SharedPreferences.Editor editor = context.getSharedPreferences("zeus", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/** Same as getString(String, String): keys built at run time, such as a field name plus an id. */
	public static String getString2(String key, String value) {
		return getString(key, value);
	}

	/** Same as getString(Field, String). */
	public static String getString3(Field field, String value) {
		return getString(field, value);
	}

	/** As getInt, but also reads a number that was stored as text. */
	public static int getInt2(Field field, int value) {
		// getAll gives the raw stored object whatever its type, avoiding the type check that
		// getInt makes.
		Object stored = ZeusApplication.getContext().getSharedPreferences("zeus", Context.MODE_PRIVATE).getAll().get(field.name());
		// Any number type is narrowed, e.g. a stored long 7 returns 7.
		if (stored instanceof Number) {
			return ((Number) stored).intValue();
		}
		try {
			// Text is trimmed and parsed, so " 42 " gives 42; a missing key, text such as "4.2",
			// or a stored boolean's "true" gives the default.
			return stored == null ? value : Integer.parseInt(stored.toString().trim());
		} catch (NumberFormatException e) {
			return value;
		}
	}

	public static boolean getBoolean(Context context, Field field, boolean value) {
		return context.getSharedPreferences("zeus", Context.MODE_PRIVATE).getBoolean(field.name(), value);
	}

	public static void putBoolean(Context context, Field field, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("zeus", Context.MODE_PRIVATE).edit();
		editor.putBoolean(field.name(), value);
		editor.commit();
	}
}
