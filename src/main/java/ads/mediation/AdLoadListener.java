/*
 * Callback a network uses to report, passing itself, whether its load succeeded.
 */
package ads.mediation;

public interface AdLoadListener {

	public void onLoadFailed(AdNetwork adNetwork);

	public void onLoaded(AdNetwork adNetwork);

}
