/*
 * Drives the exhibitor side of the app against data synced from the server. It covers the stall
 * list with its expandable text, its link, contact, share and product buttons, keyword search and
 * sync; the product list for one stall; the QR contact card; the gallery; and the floor plan. rows
 * and texts read list rows as a user sees them, and the tests compare those texts in display
 * order.
 */
package arai.expoapp;

import static arai.expoapp.DashboardTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import arai.expoapp.com.jwetherell.quick_response_code.EncoderActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorScreensTest extends AppTestBase {

	@Before
	public void syncData() throws Exception {
		// Every test starts with the expo and delegate stored and the server's tables then synced
		// into the database.
		storeDelegate();
		SyncTest.sync();
	}

	static List<View> rows(Activity a, int list) {
		return rows((ListView) a.findViewById(list));
	}

	static List<View> rows(ListView lv) {
		// Robolectric runs no layout pass, so the shadow has to build the adapter's row views
		// before getChildCount can see them.
		shadowOf(lv).populateItems();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			rows.add(lv.getChildAt(i));
		}
		return rows;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static List<String> texts(Activity a, int list, int id) {
		return texts((ListView) a.findViewById(list), id);
	}

	/**
	 * Rebuilds the rows on each call, so the texts reflect the list's current filter.
	 */
	static List<String> texts(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(list)) {
			out.add(text(row, id));
		}
		return out;
	}

	@Test
	public void stallListShowsExhibitorsAndRowButtonsWork() {
		StallList stalls = Robolectric.setupActivity(StallList.class);
		assertEquals(List.of("Drive Systems Ltd", "Electric Motors Co", "Crash Lab"),
				texts(stalls, R.id.list_stall, R.id.txt_stall_name));
		View row = rows(stalls, R.id.list_stall).get(0);
		TextView info = (TextView) row.findViewById(R.id.txt_stall_info);
		// The description starts collapsed to three lines, and each tap toggles it between 3 and
		// 100.
		assertEquals(3, info.getMaxLines());
		info.performClick();
		assertEquals(100, info.getMaxLines());
		info.performClick();
		assertEquals(3, info.getMaxLines());

		row.findViewById(R.id.img_stall_info).performClick();
		// The info icon opens the exhibitor's website as a view intent.
		assertEquals("http://drive.example", shadowOf(stalls).getNextStartedActivity().getDataString());
		row.findViewById(R.id.btn_contact).performClick();
		assertEquals(EncoderActivity.class.getName(), next(stalls));

		ResolveInfo whatsapp = new ResolveInfo();
		whatsapp.activityInfo = new ActivityInfo();
		whatsapp.activityInfo.packageName = "com.whatsapp";
		whatsapp.activityInfo.name = "com.whatsapp.Send";
		// Once a package resolves plain-text ACTION_SEND, the share button's intent goes to a
		// chooser whose wrapped intent holds the text.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), whatsapp);
		row.findViewById(R.id.btn_share).performClick();
		Intent share = shadowOf(stalls).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text names the stall and gives its stall number.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Drive Systems Ltd's Stall Number - A-12"));

		row.performClick();
		Intent products = shadowOf(stalls).getNextStartedActivity();
		assertEquals(ProductList.class.getName(), products.getComponent().getClassName());
		// Tapping the row itself opens ProductList with the stall's id as a string extra.
		assertEquals("10", products.getStringExtra("stall_id"));
		stalls.onBackPressed();
		// Back from the stall list returns to the dashboard by starting it.
		assertEquals(MainPage.class.getName(), next(stalls));
	}

	@Test
	public void bareLinkOpensAsWebAddressAndUnopenableLinkIsSaidSo() {
		// Saves exhibitor 12 again with a website that has no scheme; the list's third row is
		// expected to show it.
		app().db.insert_exhibitor_details("2", "12", "Crash Lab", "banner.png", "Crash tests", "C-07", "safety", "", "crashlab.example");
		StallList stalls = Robolectric.setupActivity(StallList.class);
		bareLinkOpensOrIsSaidUnopenable(stalls, rows(stalls, R.id.list_stall).get(2).findViewById(R.id.img_stall_info), "crashlab.example");
	}

	@Test
	public void searchMatchesKeywordsNotNames() {
		StallList stalls = Robolectric.setupActivity(StallList.class);
		EditText search = (EditText) stalls.findViewById(R.id.stall_search);
		// "motor" matches the keywords of only one exhibitor.
		search.setText("motor");
		assertEquals(List.of("Electric Motors Co"), texts(stalls, R.id.list_stall, R.id.txt_stall_name));
		// Clicking the first row of the filtered list opens that exhibitor's own site, so row
		// positions follow the filtered list and not the full one.
		rows(stalls, R.id.list_stall).get(0).findViewById(R.id.img_stall_info).performClick();
		assertEquals("http://emotors.example", shadowOf(stalls).getNextStartedActivity().getDataString());
		search.setText("Crash");
		// "Crash" appears in an exhibitor's name but in no keywords, so nothing matches.
		assertEquals(List.of(), texts(stalls, R.id.list_stall, R.id.txt_stall_name));
		search.setText("testing");
		assertEquals(List.of("Crash Lab"), texts(stalls, R.id.list_stall, R.id.txt_stall_name));
	}

	@Test
	public void stallSyncReportsSuccessOrNoConnection() throws Exception {
		StallList stalls = Robolectric.setupActivity(StallList.class);
		stalls.findViewById(R.id.btn_sync).performClick();
		// Waits for the success dialog and closes it; the list still holds three stalls
		// afterwards.
		confirmSynced();
		assertEquals(3, rows(stalls, R.id.list_stall).size());
		offline();
		stalls.findViewById(R.id.btn_sync).performClick();
		// When offline, the sync button answers with a dialog rather than a toast.
		assertEquals("No internet connection", dialogText());
	}

	@Test
	public void productListShowsTheStallsProductsAndFiltersByName() {
		// ProductList takes the stall id to pick the products and the stall name for its title.
		Intent intent = new Intent(app(), ProductList.class).putExtra("stall_id", "10")
				.putExtra("stall_name", "Drive Systems Ltd");
		ProductList products = Robolectric.buildActivity(ProductList.class, intent).setup().get();
		assertEquals("Product List- Drive Systems Ltd", ((TextView) products.findViewById(R.id.title3)).getText());
		assertEquals(List.of("Hybrid gearbox", "Diesel engine"),
				texts(products, R.id.list_product, R.id.txt_product_name));
		rows(products, R.id.list_product).get(0).findViewById(R.id.btn_video).performClick();
		assertEquals("http://drive.example/video", shadowOf(products).getNextStartedActivity().getDataString());
		((EditText) products.findViewById(R.id.product_search)).setText("hybrid");
		assertEquals(List.of("Hybrid gearbox"), texts(products, R.id.list_product, R.id.txt_product_name));
		// After filtering, the first row's video button still opens the video of the product that
		// matched.
		rows(products, R.id.list_product).get(0).findViewById(R.id.btn_video).performClick();
		assertEquals("http://drive.example/video", shadowOf(products).getNextStartedActivity().getDataString());
		rows(products, R.id.list_product).get(0).findViewById(R.id.btn_contact).performClick();
		assertEquals(EncoderActivity.class.getName(), next(products));
		products.onBackPressed();
		// Back from the products returns to the stall list rather than the dashboard.
		assertEquals(StallList.class.getName(), next(products));
	}

	@Test
	public void encoderShowsTheDelegatesContactAsQrCode() throws Exception {
		EncoderActivity card = Robolectric.setupActivity(EncoderActivity.class);
		// The card's contents are the delegate's name, email, designation and phone, each preceded
		// by an underscore.
		String expected = "_Asha Kulkarni_asha@delegates.example_Test Engineer_9820012345";
		assertEquals(expected, ((TextView) card.findViewById(R.id.contents_text_view)).getText().toString());
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.image_view)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
		// Reading the shown bitmap back with the QR reader must give the same string, which proves
		// the code can be scanned.
		assertEquals(expected, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
	}

	@Test
	public void galleryStepsThroughImagesAndWrapsAtBothEnds() {
		Gallary gallery = Robolectric.setupActivity(Gallary.class);
		TextView title = (TextView) gallery.findViewById(R.id.title3);
		assertEquals("Hall A", title.getText().toString());
		assertEquals("The engine hall on the first morning.",
				((TextView) gallery.findViewById(R.id.txt_desc)).getText().toString());
		gallery.findViewById(R.id.img_left).performClick();
		// Stepping left from the first image wraps round to the last one.
		assertEquals("Test track", title.getText().toString());
		gallery.findViewById(R.id.img_right).performClick();
		assertEquals("Hall A", title.getText().toString());
		gallery.findViewById(R.id.img_right).performClick();
		gallery.findViewById(R.id.img_right).performClick();
		gallery.findViewById(R.id.img_right).performClick();
		// Three steps right from the first image come back to it, so the gallery holds three
		// images.
		assertEquals("Hall A", title.getText().toString());
		// The web view's last loaded HTML points at the first gallery image.
		assertTrue(shadowOf((WebView) gallery.findViewById(R.id.web_img)).getLastLoadDataWithBaseURL().data
				.contains("/images/gallery1.png"));
	}

	@Test
	public void floorPlanShowsTheExpoMapAndHidesTheSpinner() {
		FloorPlan plan = Robolectric.setupActivity(FloorPlan.class);
		WebView web = (WebView) plan.findViewById(R.id.web_floor);
		// The # in the stored map URL is percent-encoded as %23 in the image src, so it is not
		// read as a fragment.
		assertTrue(shadowOf(web).getLastLoadData().data.contains("src='http://maps.example/hall%231.png'"));
		// Firing onPageFinished directly ends the page load, and that must hide the loading
		// spinner.
		shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
		assertEquals(View.GONE, plan.findViewById(R.id.loading).getVisibility());
		plan.onBackPressed();
		// Back from the floor plan starts the dashboard.
		assertEquals(MainPage.class.getName(), next(plan));
	}
}
