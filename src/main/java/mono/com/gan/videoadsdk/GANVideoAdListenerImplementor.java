/*
 * Forwards each callback of a video-ad listener interface to a managed (.NET) peer object through
 * the Mono for Android runtime. The static initializer registers the class and its table of native
 * methods with the runtime when the class loads, before any instance exists. The constructor then
 * activates the matching managed type. Every public callback passes its arguments to a private
 * native method of the same name with an n_ prefix, which the runtime binds to the managed handler
 * named in the table. The reference list lets the runtime keep extra Java objects alive while this
 * peer needs them.
 */
package mono.com.gan.videoadsdk;

public class GANVideoAdListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.gan.videoadsdk.GANVideoAdListener
{
	/**
	 * Each line of this table holds four parts. They are the native method name, its JNI
	 * signature, the managed method that returns its handler, and the managed invoker type with
	 * its assembly. The trailing empty string only closes the concatenation.
	 */
	static final String __md_methods;
	static {
		__md_methods = 
			"n_onAdvertisingClicked:()V:GetOnAdvertisingClickedHandler:Com.Gan.Videoadsdk.IGANVideoAdListenerInvoker, MiramagiaAndroid\n" +
			"n_onAdvertisingDidHide:()V:GetOnAdvertisingDidHideHandler:Com.Gan.Videoadsdk.IGANVideoAdListenerInvoker, MiramagiaAndroid\n" +
			"n_onAdvertisingEventTracked:(Ljava/lang/String;)V:GetOnAdvertisingEventTracked_Ljava_lang_String_Handler:Com.Gan.Videoadsdk.IGANVideoAdListenerInvoker, MiramagiaAndroid\n" +
			"n_onAdvertisingNotAvailable:()V:GetOnAdvertisingNotAvailableHandler:Com.Gan.Videoadsdk.IGANVideoAdListenerInvoker, MiramagiaAndroid\n" +
			"n_onAdvertisingPrefetchingDidComplete:()V:GetOnAdvertisingPrefetchingDidCompleteHandler:Com.Gan.Videoadsdk.IGANVideoAdListenerInvoker, MiramagiaAndroid\n" +
			"n_onAdvertisingSetupFailed:()V:GetOnAdvertisingSetupFailedHandler:Com.Gan.Videoadsdk.IGANVideoAdListenerInvoker, MiramagiaAndroid\n" +
			"n_onAdvertisingSetupFinished:()V:GetOnAdvertisingSetupFinishedHandler:Com.Gan.Videoadsdk.IGANVideoAdListenerInvoker, MiramagiaAndroid\n" +
			"n_onAdvertisingWillShow:()V:GetOnAdvertisingWillShowHandler:Com.Gan.Videoadsdk.IGANVideoAdListenerInvoker, MiramagiaAndroid\n" +
			"";
		mono.android.Runtime.register ("Com.Gan.Videoadsdk.IGANVideoAdListenerImplementor, MiramagiaAndroid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", GANVideoAdListenerImplementor.class, __md_methods);
	}


	public GANVideoAdListenerImplementor ()
	{
		// Only an instance whose runtime class is exactly this one activates the managed type
		// here. When a Java subclass is built, this constructor creates no managed peer.
		if (getClass () == GANVideoAdListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Gan.Videoadsdk.IGANVideoAdListenerImplementor, MiramagiaAndroid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onAdvertisingClicked ()
	{
		n_onAdvertisingClicked ();
	}

	private native void n_onAdvertisingClicked ();


	public void onAdvertisingDidHide ()
	{
		n_onAdvertisingDidHide ();
	}

	private native void n_onAdvertisingDidHide ();


	public void onAdvertisingEventTracked (java.lang.String p0)
	{
		n_onAdvertisingEventTracked (p0);
	}

	private native void n_onAdvertisingEventTracked (java.lang.String p0);


	public void onAdvertisingNotAvailable ()
	{
		n_onAdvertisingNotAvailable ();
	}

	private native void n_onAdvertisingNotAvailable ();


	public void onAdvertisingPrefetchingDidComplete ()
	{
		n_onAdvertisingPrefetchingDidComplete ();
	}

	private native void n_onAdvertisingPrefetchingDidComplete ();


	public void onAdvertisingSetupFailed ()
	{
		n_onAdvertisingSetupFailed ();
	}

	private native void n_onAdvertisingSetupFailed ();


	public void onAdvertisingSetupFinished ()
	{
		n_onAdvertisingSetupFinished ();
	}

	private native void n_onAdvertisingSetupFinished ();


	public void onAdvertisingWillShow ()
	{
		n_onAdvertisingWillShow ();
	}

	private native void n_onAdvertisingWillShow ();

	/**
	 * Holds strong references on behalf of the runtime, so those objects stay reachable from Java
	 * while this peer lives. It stays null until the first add, and clearing empties the list
	 * without dropping it.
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
