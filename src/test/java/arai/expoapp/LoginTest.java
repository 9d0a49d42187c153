/*
 * Signs in through the Login screen in several ways. Good credentials, checked against the server,
 * store the delegate and open the dashboard. A wrong password shows a dialog, an empty field shows
 * a toast, and offline sign-in works only for credentials that are already stored. The database
 * keeps its state within a test, so the offline case relies on storeDelegate having run first.
 */
package arai.expoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import expostub.ExpoServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	private Login signIn(String username, String password) {
		Login login = Robolectric.setupActivity(Login.class);
		((EditText) login.findViewById(R.id.edit_username)).setText(username);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void goodCredentialsStoreTheDelegateAndOpenMainPage() throws Exception {
		final Login login = signIn("asha", "expo123");
		// Login finishes itself after a successful sign-in, which marks when the next intent can
		// be read.
		waitFor(() -> login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainPage.class.getName(), next.getComponent().getClassName());
		assertTrue(app().db.is_login("asha", "expo123", "2"));
		assertEquals("Auto Technology Expo 2027", DelegateApplication.ExpoName);
		// The server received a registration under a key made of the expo id, a slash and the
		// username.
		assertTrue(ExpoServer.gcmIds.containsKey("2/asha"));

		MainPage main = Robolectric.buildActivity(MainPage.class, next).setup().get();
		// A dashboard opened with that intent shows the delegate's full name as its title.
		assertEquals("Asha Kulkarni", ((TextView) main.findViewById(R.id.title3)).getText().toString());
	}

	@Test
	public void wrongPasswordShowsDialogWhoseOkClearsTheFields() throws Exception {
		final Login login = signIn("asha", "nope");
		waitFor(() -> dialogText() != null);
		assertEquals("Please enter valid username and password", dialogText());
		// A rejected sign-in stores nothing for those credentials.
		assertFalse(app().db.is_login("asha", "nope", "2"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("", ((EditText) login.findViewById(R.id.edit_username)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.edit_password)).getText().toString());
		// OK only clears the fields; the screen stays open for another try.
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyFieldAsksForBoth() {
		Login login = signIn("asha", "");
		assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());
		// The toast is read right after the click with no waiting, and no activity is started.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void offlineOpensMainPageOnlyForStoredCredentials() {
		storeDelegate();
		offline();
		Login other = signIn("ravi", "drive456");
		// Unknown credentials are refused with a toast when offline.
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(other).getNextStartedActivity());

		Login stored = signIn("asha", "expo123");
		// Credentials that match the stored delegate open the dashboard without the network.
		assertEquals(MainPage.class.getName(),
				shadowOf(stored).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void delegateSavedByNameAndContactKeepsItsCredentialsAndTheOtherRows() {
		Database db = app().db;
		// Uses the five-argument insert; the third call repeats the first delegate's name and
		// contact.
		db.insert_delegate_detail("2", "Asha Kulkarni", "9820012345", "asha", "expo123");
		db.insert_delegate_detail("2", "Ravi Rao", "9820054321", "ravi", "drive456");
		db.insert_delegate_detail("2", "Asha Kulkarni", "9820012345", "asha", "expo123");
		assertTrue(db.is_login("asha", "expo123", "2"));
		// Both delegates can still sign in, so the repeated insert neither removed the other row
		// nor changed the first row's credentials.
		assertTrue(db.is_login("ravi", "drive456", "2"));
	}

	@Test
	public void backAsksBeforeExiting() {
		Login login = Robolectric.setupActivity(Login.class);
		login.onBackPressed();
		assertEquals("Do you really want to exit ?", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertTrue(login.isFinishing());
	}
}
