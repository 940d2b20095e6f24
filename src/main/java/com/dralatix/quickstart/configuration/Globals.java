/*
 * Static holder of the application context that QMSnapBase and L read.
 */
package com.dralatix.quickstart.configuration;

import android.content.Context;

public class Globals {
	/**
	 * The application's context, set by the app when it starts.
	 */
	public static Context context;
}
