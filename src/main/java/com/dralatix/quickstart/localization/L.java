/*
 * Returns the stored translation, or defaultValue when none has been stored, reading through
 * Globals.context; a value written with commit is seen on the next call.
 */
package com.dralatix.quickstart.localization;

import android.content.Context;

import com.dralatix.quickstart.configuration.Globals;

/**
 * Downloaded translations, kept in the SharedPreferences "localization" under their keys.
 */
public class L {

	public static final String ALERT_CONNECTION_ERROR_MESSAGE = "ALERT_CONNECTION_ERROR_MESSAGE";

	public static String getString (String key, String defaultValue) {
		return Globals.context.getSharedPreferences ("localization", Context.MODE_PRIVATE).getString (key, defaultValue);
	}
}
