package ads.mediation;

import java.io.Serializable;

/**
 * Per-ad texts and numbers; the three texts live here, while the main text and the numbers sit in
 * the shared AdSettings.
 */
public final class AdProperties implements Serializable {

	private static final long serialVersionUID = 587026138421263412L;

	private AdSettings settings;

	private String firstText;

	private String secondText;

	private String thirdText;

	public AdProperties() {
		settings = new AdSettings();
	}

	/**
	 * Copies only the settings reference, so both objects share one AdSettings and changes through
	 * either show in both; the three texts are not copied and start null.
	 */
	public AdProperties(final AdProperties source) {
		settings = source.settings;
	}

	/**
	 * Returns defaultText while no text has been set, so callers always pass their own fallback.
	 */
	public final String getText(final String defaultText) {
		return settings.getText(defaultText);
	}

	public final void setText(final String text) {
		settings.setText(text);
	}

	/**
	 * A null stored value means unset and yields defaultText; setting null restores the fallback.
	 */
	public final String getFirstText(final String defaultText) {
		return firstText != null ? firstText : defaultText;
	}

	public final void setFirstText(final String firstText) {
		this.firstText = firstText;
	}

	public final String getSecondText(final String defaultText) {
		return secondText != null ? secondText : defaultText;
	}

	public final void setSecondText(final String secondText) {
		this.secondText = secondText;
	}

	/**
	 * @return the thirdText
	 */
	public final String getThirdText(final String defaultText) {
		return thirdText != null ? thirdText : defaultText;
	}

	/**
	 * @param thirdText
	 *            the thirdText to set
	 */
	public final void setThirdText(final String thirdText) {
		this.thirdText = thirdText;
	}

	public final int getPrimaryInt() {
		return settings.getPrimaryInt();
	}

	public final void setPrimaryInt(final int primaryInt) {
		settings.setPrimaryInt(primaryInt);
	}

	public final int getSecondaryInt() {
		return settings.getSecondaryInt();
	}

	public final void setSecondaryInt(final int secondaryInt) {
		settings.setSecondaryInt(secondaryInt);
	}

	public final int getLimit() {
		return settings.getLimit();
	}

	public final void setLimit(final int limit) {
		settings.setLimit(limit);
	}

}
