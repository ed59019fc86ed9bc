// Stand-in for the Millennial Media ad SDK's entry point: it records that it was initialized.
package com.millennialmedia.android;

import android.content.Context;

public class MMSDK {
	public static boolean initialized;

	public static void initialize(Context context) {
		initialized = true;
	}
}
