/*
 * Writes verbose log lines under the tag "Tyype", but only when the running application is flagged
 * debuggable.
 */
package com.altanor.tyype;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class Utils {

	public static void log(Context context, String string) {
		boolean isDebuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
		if (isDebuggable) {
			Log.v("Tyype", string);
		}
	}
	
}
