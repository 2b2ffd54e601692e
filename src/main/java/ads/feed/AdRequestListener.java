/*
 * Outcome callbacks for AdRequestHandler's registration request: success or failure.
 */
package ads.feed;

public interface AdRequestListener
{

	void onRequestSuccess();

	void onRequestFailure();
	
}
