package ads.mediation;

import java.io.Serializable;

/**
 * Per-ad query additions and skip times; the click, impression and VAST event additions live
 * here, while the zone id and the skip times sit in the shared AdSettings.
 */
public final class AdProperties implements Serializable {

	private static final long serialVersionUID = 587026138421263412L;

	private AdSettings settings;

	private String addClick;

	private String addImpression;

	private String addVastEvent;

	public AdProperties() {
		settings = new AdSettings();
	}

	/**
	 * Copies only the settings reference, so both objects share one AdSettings and changes through
	 * either show in both; the three additions are not copied and start null.
	 */
	public AdProperties(final AdProperties source) {
		settings = source.settings;
	}

	/**
	 * Returns defaultZoneId while no zone id has been set, so callers always pass their own
	 * fallback.
	 */
	public final String getZoneId(final String defaultZoneId) {
		return settings.getZoneId(defaultZoneId);
	}

	public final void setZoneId(final String zoneId) {
		settings.setZoneId(zoneId);
	}

	/**
	 * A null stored value means unset and yields defaultText; setting null restores the fallback.
	 */
	public final String getAddClick(final String defaultText) {
		return addClick != null ? addClick : defaultText;
	}

	public final void setAddClick(final String addClick) {
		this.addClick = addClick;
	}

	public final String getAddImpression(final String defaultText) {
		return addImpression != null ? addImpression : defaultText;
	}

	public final void setAddImpression(final String addImpression) {
		this.addImpression = addImpression;
	}

	/**
	 * @return the addVastEvent
	 */
	public final String getAddVastEvent(final String defaultText) {
		return addVastEvent != null ? addVastEvent : defaultText;
	}

	/**
	 * @param addVastEvent
	 *            the addVastEvent to set
	 */
	public final void setAddVastEvent(final String addVastEvent) {
		this.addVastEvent = addVastEvent;
	}

	public final int getMinDuration() {
		return settings.getMinDuration();
	}

	public final void setMinDuration(final int minDuration) {
		settings.setMinDuration(minDuration);
	}

	public final int getShowAfter() {
		return settings.getShowAfter();
	}

	public final void setShowAfter(final int showAfter) {
		settings.setShowAfter(showAfter);
	}

	public final int getShowFor() {
		return settings.getShowFor();
	}

	public final void setShowFor(final int showFor) {
		settings.setShowFor(showFor);
	}

}
