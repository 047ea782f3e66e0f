/*
 * Opens the imprint screen from Home's side menu and checks that its web view loaded the HTML page
 * from the app's assets. The test also reads that asset file directly to confirm its heading. It
 * then checks that the version label hides while the page is scrolled down and shows again at the
 * top.
 */
package de.brarilin.awards.view.activities_new;

import android.view.View;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import de.brarilin.awards.AppDriver;
import de.brarilin.awards.R;
import standin.BackendServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The imprint: its page from the app's assets, and the version label that hides on scrolling. */
@RunWith(RobolectricTestRunner.class)
public class ImprintTest {

	@Rule
	public BackendServerRule server = new BackendServerRule();

	@Test
	public void theImprintScreenLoadsItsPage() throws Exception {
		ImprintActivity imprint = JurorsTest.openFromMenu(R.id.btnImpressum);
		WebView page = (WebView) imprint.findViewById(R.id.theImprintWebView);

		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals("file:///android_asset/html/impressum.html", url);
		// Cutting the prefix turns the URL into the asset path "html/impressum.html", which
		// AssetManager.open expects.
		try (InputStream in = imprint.getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Imprint</h1>"));
		}
		assertTrue(AppDriver.texts(imprint.getWindow().getDecorView()).contains("Imprint"));

		View version = imprint.findViewById(R.id.theAppVersionTextView);
		assertEquals(View.VISIBLE, version.getVisibility());
		// A scroll of 40 pixels down must hide the label, and a scroll back to 0 must show it
		// again.
		page.scrollTo(0, 40);
		assertEquals(View.GONE, version.getVisibility());
		page.scrollTo(0, 0);
		assertEquals(View.VISIBLE, version.getVisibility());
	}
}
