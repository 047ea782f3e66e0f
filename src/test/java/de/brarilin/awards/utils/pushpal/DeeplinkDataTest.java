/*
 * Checks DeeplinkData.parseDeeplink on each link form: key=value links for award and entry ids,
 * url= links, bare web links, the designspecial keyword, and inputs that must give Type.ERROR.
 */
package de.brarilin.awards.utils.pushpal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkDataTest {

	@Test
	public void parsesEachKindOfLink() {
		DeeplinkData award = DeeplinkData.parseDeeplink("award=12");
		assertEquals(DeeplinkData.Type.AWARD, award.getType());
		assertEquals(Long.valueOf(12), award.getAwardId());

		DeeplinkData entry = DeeplinkData.parseDeeplink("entry=4711");
		assertEquals(DeeplinkData.Type.ENTRY, entry.getType());
		assertEquals(Integer.valueOf(4711), entry.getEntryId());

		// Only the leading url= is removed; the url= inside the query string stays part of the
		// URL.
		assertEquals("https://a.example/x?url=y", DeeplinkData.parseDeeplink("url=https://a.example/x?url=y").getUrl());
		assertEquals("http://a.example", DeeplinkData.parseDeeplink("http://a.example").getUrl());
		assertEquals(DeeplinkData.Type.DESIGNSPECIAL, DeeplinkData.parseDeeplink("designspecial").getType());
	}

	@Test
	public void malformedLinksGiveError() {
		// A non-numeric id, unknown text and null each give Type.ERROR rather than an exception.
		assertEquals(DeeplinkData.Type.ERROR, DeeplinkData.parseDeeplink("award=abc").getType());
		assertEquals(DeeplinkData.Type.ERROR, DeeplinkData.parseDeeplink("something").getType());
		assertEquals(DeeplinkData.Type.ERROR, DeeplinkData.parseDeeplink(null).getType());
	}
}
