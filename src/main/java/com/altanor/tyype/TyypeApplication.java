/*
 * Sets up crash reporting, preferences, billing and Parse when the process starts, then decides
 * whether typing is allowed. A purchase of the premium product keeps the static allowTyping flag
 * true; otherwise TrialManager is asked, and only an expired trial turns the flag off, while a
 * failed check leaves it on. Other code reads the flag and the stored application context through
 * the static getters.
 */
package com.altanor.tyype;

import android.app.Application;
import android.content.Context;

import com.altanor.tyype.controllers.PreferencesController;
import com.altanor.tyype.interfaces.TrialManagerListener;
import com.parse.Parse;

import net.robotmedia.billing.BillingController;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY")
public class TyypeApplication extends Application {

	/**
	 * Starts true, so typing works until the asynchronous trial check reports expiry.
	 */
	private static boolean allowTyping = true;
	private static Context context;
	private TrialManager trialManager;	
	
	private static final String PARSE_APP_ID = "YOUR_PARSE_APPLICATION_ID";
	private static final String PARSE_CLIENT_ID = "YOUR_PARSE_CLIENT_KEY";
	
	private class Config implements BillingController.IConfiguration {

		@Override
		public byte[] getObfuscationSalt() {
			return "YOUR_OBFUSCATION_SALT".getBytes();
		}

		@Override
		public String getPublicKey() {
			return "YOUR_BASE64_PUBLIC_KEY";
		}
		
	}
	
	@Override
	public void onCreate() {
		// Called before super.onCreate so crash reporting is active for everything that follows.
		ACRA.init(this);
		super.onCreate();
		context = getApplicationContext();
		
		PreferencesController.initializePreferences(context);
		
		BillingController.setConfiguration(new Config());
		BillingController.restoreTransactions(getApplicationContext());
		
		// Parse must be initialized before checkLicense, whose trial query goes through it.
		Parse.initialize(this, PARSE_APP_ID, PARSE_CLIENT_ID); 
		
		trialManager = new TrialManager();
		checkLicense();
	}
	
	public static boolean allowTyping() {
		return allowTyping;
	}
	
	public static void setAllowTyping(boolean state) {
		allowTyping = state;
	}
	
	public static Context getContext() {
		return context;
	}
	
	private void checkLicense() {
		String productID = getResources().getString(R.string.premium);
		BillingController.setConfiguration(new Config());
		// check in-app purchases
		if (BillingController.isPurchased(context, productID)) {
			allowTyping = true;
		} else {
			// not bought - check 5 days trial
			trialManager.checkTrial(context, new TrialManagerListener() {					
				@Override
				public void trialExpired() {
					allowTyping = false;
				}
				
				@Override
				public void trailCheckFailed() {}
			});					
		}
	}

}
