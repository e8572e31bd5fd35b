/*
 * Decides whether a five-day trial has run out by looking up this device's Android ID in a remote
 * Parse "Installation" class and measuring from that record's creation time. checkTrial runs the
 * query in the background and reports through the listener: trialExpired once the window has
 * passed, trailCheckFailed when no ID exists or the query errors, and nothing while the trial is
 * still running.
 */
package com.altanor.tyype;

import android.content.Context;
import android.provider.Settings;

import com.altanor.tyype.interfaces.TrialManagerListener;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;
import java.util.List;

public class TrialManager {

	// 5 days trial
	private static final long trialInterval = (long) (5 * 86400000);
				
	public void checkTrial(Context context, TrialManagerListener listener) {
		
		String udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (udid == null) {
			listener.trailCheckFailed();
		} else {			
			ParseQuery query = new ParseQuery("Installation");
			query.whereEqualTo("identifier", udid);
			
			final String _udid = udid;
			
			query.findInBackground(new FindCallback<ParseObject>() {
				@Override
				public void done(List<ParseObject> objects, ParseException e) {
					if (e == null) {
						
						Date installationDate;
						
						// Only an exact single match counts as a known device; zero matches, or
						// several, fall through to treating now as the install moment and saving a
						// fresh record.
						if (objects.size() == 1) {
							ParseObject deviceInfo = objects.get(0);
							installationDate = deviceInfo.getCreatedAt(); 
						} else {
							// first time an app with Tyype installed
							installationDate = new Date();
							
							ParseObject deviceInfo = ParseObject.create("Installation");
							deviceInfo.put("identifier", _udid);
							// Saved without waiting, so this run measures from the local clock,
							// which cannot be past the window yet.
							deviceInfo.saveInBackground();
						}
						
						Date trailExceedDate = new Date(installationDate.getTime() + trialInterval);
						Date currentDate = new Date(System.currentTimeMillis());
								
						if (currentDate.after(trailExceedDate)) {
							// trial expired
							listener.trialExpired();
						}
					} else {
						listener.trailCheckFailed();
					}
				}
			});
		}

	}
	
}
