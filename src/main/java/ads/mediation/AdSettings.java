package ads.mediation;

import java.io.Serializable;

/**
 * Holds the zone id and the skip times in seconds; may be shared by several AdProperties built with the copy
 * constructor.
 */
public final class AdSettings implements Serializable {
  
	private static final long serialVersionUID = -7210806705850386642L;

    private String zoneId;
    
    private int minDuration;
    
    private int showAfter;
    
    private int showFor;

	/**
	 * Default constructor just initiates member variables
	 */
	public AdSettings() {
        // Defaults: minDuration -1, showAfter 0, showFor 1000; zoneId stays null so getZoneId falls
        // back to its argument.
        minDuration = -1;
        showAfter = 0;
        showFor = 1000;
	}

	public final String getZoneId(final String defaultZoneId) {
		return zoneId != null ? zoneId : defaultZoneId;
	}

	public final void setZoneId(final String zoneId) {
		this.zoneId = zoneId;
	}

	public final int getMinDuration() {
		return minDuration;
	}

	public final void setMinDuration(final int minDuration) {
		this.minDuration = minDuration;
	}

	public final int getShowAfter() {
		return showAfter;
	}

	public final void setShowAfter(final int showAfter) {
		this.showAfter = showAfter;
	}

	public final int getShowFor() {
		return showFor;
	}

	public final void setShowFor(final int showFor) {
		this.showFor = showFor;
	}
}
