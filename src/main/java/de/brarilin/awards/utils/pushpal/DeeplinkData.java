/*
 * Turns a push deeplink string into one target (an award id, an entry id, a URL or the
 * design-special flag) and reports which kind it is. parseDeeplink tests the prefixes in a fixed
 * order and sets at most one of the fields. getType then reads the fields in the same order and
 * returns ERROR when none is set. Parse failures, such as a non-numeric id, are logged and leave
 * an empty result whose type is ERROR.
 */
package de.brarilin.awards.utils.pushpal;

import android.util.Log;

public class DeeplinkData {
	private static final String TAG = DeeplinkData.class.getSimpleName();

	/**
	 * Each tag is the prefix looked for at the start of the deeplink; DESIGNSPECIAL has no "=",
	 * and parseDeeplink never matches ERROR's tag.
	 */
	public static enum Type {
		AWARD("award="),
		ENTRY("entry="),
		URL("url="),
		DESIGNSPECIAL("designspecial"),
		ERROR("error");

		private String tag;

		Type(String tag) {
			this.tag = tag;
		}

		public String getTag() {
			return tag;
		}

	}

	private Long awardId;
	private Integer entryId;
	private String url;
	private boolean designspecial;

	public DeeplinkData() {
		awardId = null;
		entryId = null;
		url = null;
		designspecial = false;
	}

	public static DeeplinkData parseDeeplink(String deeplink) {
		DeeplinkData result = new DeeplinkData();

		// A missing or empty link returns the default object, which reports ERROR.
		if (deeplink == null || deeplink.isEmpty())
			return result;

		try {
			if (deeplink.startsWith(DeeplinkData.Type.AWARD.getTag())) {
				// replace drops every occurrence of the tag before parsing, so "award=42" gives
				// 42, while "award=x" throws NumberFormatException and is caught below.
				deeplink = deeplink.replace(DeeplinkData.Type.AWARD.getTag(), "");
				result.setAwardId(Long.valueOf(deeplink));
			}
			else if (deeplink.startsWith(DeeplinkData.Type.ENTRY.getTag())) {
				deeplink = deeplink.replace(DeeplinkData.Type.ENTRY.getTag(), "");
				result.setEntryId(Integer.valueOf(deeplink));
			}
			else if (deeplink.startsWith(DeeplinkData.Type.URL.getTag())) {
			// strip only the leading tag, the URL itself may contain "url="
			deeplink = deeplink.substring(DeeplinkData.Type.URL.getTag().length());

			result.setUrl(deeplink);
			} else if (deeplink.startsWith("http")) {
				result.setUrl(deeplink);
			} else {
				// Any other link sets only the flag, and only when it begins with "designspecial";
				// "designspecial/x" gives true, anything else stays ERROR.
				result.setDesignspecial(deeplink.startsWith(DeeplinkData.Type.DESIGNSPECIAL.getTag()));
			}
		} catch (Exception e) {
			// Fields are left unset on failure, so callers see ERROR.
			Log.e(TAG, "Deeplink parse error: " + deeplink);
		}

		return result;
	}

	public Type getType() {
		// The check order matches the parse order, so it matters only when several setters are
		// called directly.
		return getAwardId() != null ? DeeplinkData.Type.AWARD
				: getEntryId() != null ? DeeplinkData.Type.ENTRY
				: getUrl() != null ? DeeplinkData.Type.URL
				: isDesignspecial() ? Type.DESIGNSPECIAL
				: DeeplinkData.Type.ERROR;
	}

	public boolean isValide() {
		return getType() != Type.ERROR;
	}

	public void dump() {
		Log.i(TAG, "dump: type=" + getType() + ", awardId=" + getAwardId() + ", entryId=" + getEntryId() + ", url=" + getUrl() + ", designspecial=" + isDesignspecial());
	}

	public Long getAwardId() {
		return awardId;
	}

	public void setAwardId(Long awardId) {
		this.awardId = awardId;
	}

	public Integer getEntryId() {
		return entryId;
	}

	public void setEntryId(Integer entryId) {
		this.entryId = entryId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isDesignspecial() {
		return designspecial;
	}

	public void setDesignspecial(boolean designspecial) {
		this.designspecial = designspecial;
	}
}
