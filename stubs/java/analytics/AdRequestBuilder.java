// Stand-in for the location-targeted ad SDK's request builder (not served by any registry): it
// keeps every value set, in order, and prints them as the request's query.
package analytics;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AdRequestBuilder {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void setAppUrl(final String appUrl) {
		values.put("appUrl", appUrl);
	}

	public void setAppName(final String appName) {
		values.put("appName", appName);
	}

	public void setLatitude(final String latitude) {
		values.put("latitude", latitude);
	}

	public void setLongitude(final String longitude) {
		values.put("longitude", longitude);
	}

	public void setPrivacyPolicy(final boolean privacyPolicy) {
		values.put("privacyPolicy", String.valueOf(privacyPolicy));
	}

	public void setPaid(final boolean paid) {
		values.put("paid", String.valueOf(paid));
	}

	public void setAppCategories(final String[] categories) {
		values.put("appCategories", TextUtils.join(",", categories));
	}

	public void setAppSections(final String[] sections) {
		values.put("appSections", TextUtils.join(",", sections));
	}

	public void setAppPages(final String[] pages) {
		values.put("appPages", TextUtils.join(",", pages));
	}

	public void setContentLanguage(final String language) {
		values.put("contentLanguage", language);
	}

	public void setStDelay(final String delay) {
		values.put("stDelay", delay);
	}

	public void setCountry(final String country) {
		values.put("country", country);
	}

	public void setDemAge(final String age) {
		values.put("demAge", age);
	}

	public void setDemCountry(final String country) {
		values.put("demCountry", country);
	}

	String getAppName() {
		return values.get("appName");
	}

	@Override
	public String toString() {
		final StringBuilder query = new StringBuilder();
		for (final Map.Entry<String, String> value : values.entrySet()) {
			query.append(query.length() == 0 ? "" : "&").append(value.getKey()).append('=').append(value.getValue());
		}
		return query.toString();
	}
}
