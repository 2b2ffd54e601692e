// Stand-in for the Mono for Android runtime, the host that loads the mono.* peers: the interface every Java peer implements.
package mono.android;

public interface IGCUserPeer {

	void monodroidAddReference(Object obj);

	void monodroidClearReferences();
}
