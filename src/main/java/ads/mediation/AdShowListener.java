/*
 * Receives the events of one shown ad; onFinished marks the end of that display and carries no ad
 * id.
 */
package ads.mediation;

public interface AdShowListener {

	public void onClick(int adId, AdProperties adProperties);

	public void onFinished();

	public void onVastEvent(int adId, AdProperties adProperties, String eventName);
	
	public void onClose(int adId, AdProperties adProperties);
	
	public void onShow(int adId, AdProperties adProperties);
	
	public void onImpression(int adId, AdProperties adProperties);

}
