/*
 * Robolectric tests of the application's start, its trial check, and the welcome, expired and
 * settings screens. Purchases live in BillingController's static in-memory record, and
 * TyypeApplication.allowTyping is static too, so each test sets up the state it needs first. It
 * records a purchase before it creates the screen that reads the record, and it forces typing off
 * before the step that should turn it back on. After each test, KeyboardHost.reset clears Parse's
 * set-up and the purchase record and turns typing back on, so no state leaks into the next test.
 */
package com.altanor.tyype;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.altanor.tyype.activities.ExpiredActivity;
import com.altanor.tyype.activities.PreferencesActivity;
import com.altanor.tyype.activities.TutorialActivity;
import com.altanor.tyype.activities.WelcomeActivity;
import com.altanor.tyype.interfaces.TrialManagerListener;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.model.Transaction;

import org.acra.ACRA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Robolectric creates and starts the application before each test, so start-up defaults are
	 * already in place when a test body runs.
	 */
	private final TyypeApplication app = (TyypeApplication) RuntimeEnvironment.getApplication();

	@After
	public void reset() throws Exception {
		// Without this, a purchase or a typing flag left by one test would change the outcome of
		// whichever test runs next.
		KeyboardHost.reset();
	}

	private void record(Transaction.PurchaseState state) {
		// Keys the record by the premium item id from resources, the same id that isPurchased is
		// asked about later.
		BillingController.recordPurchase(app.getString(R.string.premium), state);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void startSetsDefaultsAndLeavesTypingOnWhenTheTrialCannotBeChecked() {
		// The null fallback makes a missing default fail the assertion as null rather than pass by
		// chance.
		String bar = PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.should_invert_bar), null);
		assertEquals("Below keyboard", bar);
		assertNotNull(ACRA.getErrorReporter());
		// The next test shows that the trial check fails here without a device id; this test
		// expects that failure to leave typing allowed.
		assertTrue(TyypeApplication.allowTyping());
	}

	@Test
	public void startAllowsTypingWhenThePremiumItemIsPurchased() throws Exception {
		// lets Parse be set up again
		KeyboardHost.reset();
		// The purchase has to be in the record before onCreate runs, because start-up reads it.
		record(Transaction.PurchaseState.PURCHASED);
		// Typing is forced off first, so only onCreate's reading of the purchase can make the
		// final assertion pass.
		TyypeApplication.setAllowTyping(false);
		app.onCreate();
		assertTrue(TyypeApplication.allowTyping());
	}

	@Test
	public void trialCheckWithoutADeviceIdFails() {
		// Slot 0 records trialExpired and slot 1 records trailCheckFailed. An array is used
		// because the anonymous listener can only write to a final reference.
		final boolean[] told = new boolean[2];
		new TrialManager().checkTrial(app, new TrialManagerListener() {
			@Override
			public void trialExpired() {
				told[0] = true;
			}

			@Override
			public void trailCheckFailed() {
				told[1] = true;
			}
		});
		// Nothing idles the looper before these checks, so they expect checkTrial to call the
		// listener before it returns.
		assertFalse(told[0]);
		assertTrue(told[1]);
	}

	@Test
	public void welcomeScreenShowsItsTextAndOpensTheInputMethodSettings() {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		assertEquals(app.getString(R.string.welcome_header), text(welcome, R.id.welcomeHeaderTextView));
		// Checks only that some custom typeface was applied, not which one.
		assertNotEquals(Typeface.DEFAULT, ((TextView) welcome.findViewById(R.id.welcomeTextView)).getTypeface());
		welcome.findViewById(R.id.settingsButton).performClick();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(welcome).getNextStartedActivity().getAction());
	}

	@Test
	public void purchaseButtonsGetAnUnpaidAnswer() {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		welcome.findViewById(R.id.purchaseButton).performClick();
		ExpiredActivity expired = Robolectric.setupActivity(ExpiredActivity.class);
		assertEquals(app.getString(R.string.expired_info), text(expired, R.id.expiredTextView));
		expired.findViewById(R.id.purchaseButton).performClick();
		// Runs the billing-checked callbacks that the billing activity base posts to the main
		// looper during onCreate.
		ShadowLooper.idleMainLooper();
		assertFalse(welcome.isFinishing() || expired.isFinishing());
		// Purchase requests are answered with RESULT_SERVICE_UNAVAILABLE, so neither screen closes
		// and the button keeps its buy text.
		assertEquals(app.getString(R.string.buy_pro), text(welcome, R.id.purchaseButton));
		assertFalse(BillingController.isPurchased(app, app.getString(R.string.premium)));
	}

	@Test
	public void restoredPurchaseAllowsTypingAndClosesTheScreen() {
		// Typing is turned off so that the restored purchase is what turns it back on.
		TyypeApplication.setAllowTyping(false);
		record(Transaction.PurchaseState.PURCHASED);
		ExpiredActivity expired = Robolectric.setupActivity(ExpiredActivity.class);
		assertTrue(expired.isFinishing());
		assertTrue(TyypeApplication.allowTyping());
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		assertFalse(welcome.isFinishing());
		assertEquals(app.getString(R.string.already_purchased), ((Button) welcome.findViewById(R.id.purchaseButton)).getText().toString());
	}

	@Test
	public void restoredRefundTurnsTypingOff() {
		record(Transaction.PurchaseState.REFUNDED);
		ExpiredActivity expired = Robolectric.setupActivity(ExpiredActivity.class);
		// Typing was true after the last reset, so a false value here means the refund turned it
		// off.
		assertFalse(expired.isFinishing());
		assertFalse(TyypeApplication.allowTyping());
	}

	@Test
	public void settingsShowThePreferencesAndOpenTheTutorial() {
		PreferencesActivity settings = Robolectric.setupActivity(PreferencesActivity.class);
		assertTrue(((CheckBoxPreference) settings.findPreference(app.getString(R.string.should_capitalize))).isChecked());
		Preference tutorial = settings.findPreference("tutorial");
		// Calls the tutorial preference's click listener directly, then reads the intent it
		// started from the shadow.
		tutorial.getOnPreferenceClickListener().onPreferenceClick(tutorial);
		assertEquals(TutorialActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		TutorialActivity page = Robolectric.setupActivity(TutorialActivity.class);
		// The same asset URL that TutorialActivity loads.
		assertEquals("file:///android_asset/tutorial.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.tutorialWebView)).getLastLoadedUrl());
	}
}
