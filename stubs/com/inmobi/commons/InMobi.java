// Stand-in for the InMobi ad SDK's entry point: it records that it was initialized.
package com.inmobi.commons;

import android.app.Activity;

public class InMobi {
	public static boolean initialized;

	public static void initialize(Activity activity, String appId) {
		initialized = true;
	}
}
