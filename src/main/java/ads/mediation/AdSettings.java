package ads.mediation;

import java.io.Serializable;

/**
 * Holds the text and numeric limits; may be shared by several AdProperties built with the copy
 * constructor.
 */
public final class AdSettings implements Serializable {
  
	private static final long serialVersionUID = -7210806705850386642L;

    private String text;
    
    private int primaryInt;
    
    private int secondaryInt;
    
    private int limit;

	/**
	 * Default constructor just initiates member variables
	 */
	public AdSettings() {
        // Defaults: primaryInt -1, secondaryInt 0, limit 1000; text stays null so getText falls
        // back to its argument.
        primaryInt = -1;
        secondaryInt = 0;
        limit = 1000;
	}

	public final String getText(final String defaultText) {
		return text != null ? text : defaultText;
	}

	public final void setText(final String text) {
		this.text = text;
	}

	public final int getPrimaryInt() {
		return primaryInt;
	}

	public final void setPrimaryInt(final int primaryInt) {
		this.primaryInt = primaryInt;
	}

	public final int getSecondaryInt() {
		return secondaryInt;
	}

	public final void setSecondaryInt(final int secondaryInt) {
		this.secondaryInt = secondaryInt;
	}

	public final int getLimit() {
		return limit;
	}

	public final void setLimit(final int limit) {
		this.limit = limit;
	}
}
