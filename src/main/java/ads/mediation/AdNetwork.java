/*
 * Base for each ad source: it holds the ad id and properties, and subclasses first load, reporting
 * to an AdLoadListener, then show, reporting to an AdShowListener.
 */
package ads.mediation;

public abstract class AdNetwork {

	protected int adId;
	protected AdProperties adProperties;

	public AdNetwork(final int adId, final AdProperties adProperties) {
		this.adId = adId;
		this.adProperties = adProperties;
	}
	
	public final int getAdId() {
		return adId;
	}
	
	public final AdProperties getAdProperties() {
		return adProperties;
	}

	public abstract void show(AdShowListener adShowListener);

	public abstract void load(AdLoadListener adLoadListener);
}
