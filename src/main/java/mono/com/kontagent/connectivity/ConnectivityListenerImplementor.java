/*
 * Forwards connectivity-change callbacks to a managed peer through the Mono for Android runtime.
 * The static block registers the one native method, and the constructor activates the managed
 * type. onConnectivityChanged hands both of its arguments unchanged to n_onConnectivityChanged.
 */
package mono.com.kontagent.connectivity;

public class ConnectivityListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.kontagent.connectivity.ConnectivityListener
{
	static final String __md_methods;
	static {
		// In this signature Z marks the boolean second argument and V a void return. The entry has
		// to stay in step with the parameters of the native declaration below for the runtime to
		// bind it.
		__md_methods = 
			"n_onConnectivityChanged:(Lcom/kontagent/connectivity/ConnectivityTracker;Z)V:GetOnConnectivityChanged_Lcom_kontagent_connectivity_ConnectivityTracker_ZHandler:Com.Kontagent.Connectivity.IConnectivityListenerInvoker, KontagentAndroid\n" +
			"";
		mono.android.Runtime.register ("Com.Kontagent.Connectivity.IConnectivityListenerImplementor, KontagentAndroid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", ConnectivityListenerImplementor.class, __md_methods);
	}


	public ConnectivityListenerImplementor ()
	{
		if (getClass () == ConnectivityListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Kontagent.Connectivity.IConnectivityListenerImplementor, KontagentAndroid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onConnectivityChanged (com.kontagent.connectivity.ConnectivityTracker p0, boolean p1)
	{
		n_onConnectivityChanged (p0, p1);
	}

	private native void n_onConnectivityChanged (com.kontagent.connectivity.ConnectivityTracker p0, boolean p1);

	/**
	 * Keeps the objects the runtime adds reachable from Java until monodroidClearReferences
	 * empties the list.
	 */
	java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
