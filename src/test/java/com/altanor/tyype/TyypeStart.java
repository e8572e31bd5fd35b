package com.altanor.tyype;

import android.widget.TextView;

import com.altanor.tyype.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the app as a phone runs it, its welcome screen, then the keyboard bound to an editor,
 * typing the text given as -Dtext. Named so that the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class TyypeStart {

	@Test
	public void start() throws Exception {
		WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
		System.out.println(((TextView) welcome.findViewById(R.id.welcomeHeaderTextView)).getText());
		System.out.println(((TextView) welcome.findViewById(R.id.welcomeTextView)).getText());
		KeyboardHost host = new KeyboardHost("", false);
		// This text is used when -Dtext is not given. type() throws on a character no layout has.
		host.type(System.getProperty("text", "Hello world. Tyype types 2 lines"));
		System.out.println("Editor text: " + host.text());
		System.out.println("Selection: " + host.edit.getSelectionStart() + " to " + host.edit.getSelectionEnd());
		// This class has no @After method, so the static state is cleared by hand.
		KeyboardHost.reset();
	}
}
