/*
 * Covers Splash's two start paths. With nothing stored, Splash starts DelegateService with
 * flag_del "start" and opens Login on a touch. With a delegate stored and the speaker service
 * marked active for "2", it starts no service and opens MainPage on back. waitFor polls because
 * Splash finishes some time after the gesture, not within the call.
 */
package arai.expoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTestBase {

	@Test
	public void freshInstallStartsSyncAndOpensLoginOnTouch() throws Exception {
		final Splash splash = Robolectric.setupActivity(Splash.class);
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(DelegateService.class.getName(), service.getComponent().getClassName());
		assertEquals("start", service.getStringExtra("flag_del"));

		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Splash's next screen is read only once it is finishing.
		waitFor(() -> splash.isFinishing());
		assertEquals(Login.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storedDelegateOpensMainPageWithoutSync() throws Exception {
		storeDelegate();
		// Marking the speaker service active is what makes Splash skip the sync service here.
		app().db.update_service_status("speaker", "active", "2");
		final Splash splash = Robolectric.setupActivity(Splash.class);
		assertNull(shadowOf(app()).getNextStartedService());
		splash.onBackPressed();
		waitFor(() -> splash.isFinishing());
		assertEquals(MainPage.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
