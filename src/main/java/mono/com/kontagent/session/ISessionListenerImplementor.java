/*
 * Bridges a session-queue listener interface from Java to a managed Mono peer. When the class
 * loads, a static block registers the class and a table of its native methods with the Mono
 * runtime. Each public listener callback then hands its two arguments unchanged to a matching
 * private native method bound through that table. The constructor activates the managed peer, and
 * refList keeps objects the peer asks to hold reachable from the Java side.
 */
package mono.com.kontagent.session;

public class ISessionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.kontagent.session.ISessionListener
{
	/**
	 * Each newline-ended entry holds four colon-separated fields: a native method name, its JNI
	 * signature, a handler getter name and the managed type holding it. Every entry must match one
	 * of the native declarations below.
	 */
	static final String __md_methods;
	static {
		__md_methods = 
			"n_sessionQueueDidReachabilityChanged:(Lcom/kontagent/session/ISession;Z)V:GetSessionQueueDidReachabilityChanged_Lcom_kontagent_session_ISession_ZHandler:Com.Kontagent.Session.ISessionListenerInvoker, KontagentAndroid\n" +
			"n_sessionQueueDidResume:(Lcom/kontagent/session/ISession;Lcom/kontagent/queue/IKTQueue;)V:GetSessionQueueDidResume_Lcom_kontagent_session_ISession_Lcom_kontagent_queue_IKTQueue_Handler:Com.Kontagent.Session.ISessionListenerInvoker, KontagentAndroid\n" +
			"n_sessionQueueDidStart:(Lcom/kontagent/session/ISession;Lcom/kontagent/queue/IKTQueue;)V:GetSessionQueueDidStart_Lcom_kontagent_session_ISession_Lcom_kontagent_queue_IKTQueue_Handler:Com.Kontagent.Session.ISessionListenerInvoker, KontagentAndroid\n" +
			"n_sessionQueueDidStop:(Lcom/kontagent/session/ISession;Lcom/kontagent/queue/IKTQueue;)V:GetSessionQueueDidStop_Lcom_kontagent_session_ISession_Lcom_kontagent_queue_IKTQueue_Handler:Com.Kontagent.Session.ISessionListenerInvoker, KontagentAndroid\n" +
			"n_sessionQueueMessageAdded:(Lcom/kontagent/session/ISession;Lcom/kontagent/queue/Message;)V:GetSessionQueueMessageAdded_Lcom_kontagent_session_ISession_Lcom_kontagent_queue_Message_Handler:Com.Kontagent.Session.ISessionListenerInvoker, KontagentAndroid\n" +
			"n_sessionQueueMessageRemoved:(Lcom/kontagent/session/ISession;Lcom/kontagent/queue/Message;)V:GetSessionQueueMessageRemoved_Lcom_kontagent_session_ISession_Lcom_kontagent_queue_Message_Handler:Com.Kontagent.Session.ISessionListenerInvoker, KontagentAndroid\n" +
			"n_sessionQueueMessageStatusChanged:(Lcom/kontagent/session/ISession;Lcom/kontagent/queue/Message;)V:GetSessionQueueMessageStatusChanged_Lcom_kontagent_session_ISession_Lcom_kontagent_queue_Message_Handler:Com.Kontagent.Session.ISessionListenerInvoker, KontagentAndroid\n" +
			"";
		// This runs once at class load, so the native methods are bound before any callback can
		// reach them.
		mono.android.Runtime.register ("Com.Kontagent.Session.ISessionListenerImplementor, KontagentAndroid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", ISessionListenerImplementor.class, __md_methods);
	}


	public ISessionListenerImplementor ()
	{
		// Activation runs only when this exact class is instantiated; for a subclass getClass()
		// differs and this step is skipped.
		if (getClass () == ISessionListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Kontagent.Session.ISessionListenerImplementor, KontagentAndroid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Every callback here has no Java-side logic, so what a notification does depends entirely on
	 * the bound native handler.
	 */
	public void sessionQueueDidReachabilityChanged (com.kontagent.session.ISession p0, boolean p1)
	{
		n_sessionQueueDidReachabilityChanged (p0, p1);
	}

	private native void n_sessionQueueDidReachabilityChanged (com.kontagent.session.ISession p0, boolean p1);


	public void sessionQueueDidResume (com.kontagent.session.ISession p0, com.kontagent.queue.IKTQueue p1)
	{
		n_sessionQueueDidResume (p0, p1);
	}

	private native void n_sessionQueueDidResume (com.kontagent.session.ISession p0, com.kontagent.queue.IKTQueue p1);


	public void sessionQueueDidStart (com.kontagent.session.ISession p0, com.kontagent.queue.IKTQueue p1)
	{
		n_sessionQueueDidStart (p0, p1);
	}

	private native void n_sessionQueueDidStart (com.kontagent.session.ISession p0, com.kontagent.queue.IKTQueue p1);


	/**
	 * Like the other queue callbacks, this passes the session and the queue through in their
	 * received order.
	 */
	public void sessionQueueDidStop (com.kontagent.session.ISession p0, com.kontagent.queue.IKTQueue p1)
	{
		n_sessionQueueDidStop (p0, p1);
	}

	private native void n_sessionQueueDidStop (com.kontagent.session.ISession p0, com.kontagent.queue.IKTQueue p1);


	public void sessionQueueMessageAdded (com.kontagent.session.ISession p0, com.kontagent.queue.Message p1)
	{
		n_sessionQueueMessageAdded (p0, p1);
	}

	private native void n_sessionQueueMessageAdded (com.kontagent.session.ISession p0, com.kontagent.queue.Message p1);


	public void sessionQueueMessageRemoved (com.kontagent.session.ISession p0, com.kontagent.queue.Message p1)
	{
		n_sessionQueueMessageRemoved (p0, p1);
	}

	private native void n_sessionQueueMessageRemoved (com.kontagent.session.ISession p0, com.kontagent.queue.Message p1);


	/**
	 * The session and message arrive as received, so a null from the caller reaches the native
	 * side as null.
	 */
	public void sessionQueueMessageStatusChanged (com.kontagent.session.ISession p0, com.kontagent.queue.Message p1)
	{
		n_sessionQueueMessageStatusChanged (p0, p1);
	}

	private native void n_sessionQueueMessageStatusChanged (com.kontagent.session.ISession p0, com.kontagent.queue.Message p1);

	/**
	 * Stays null until the first monodroidAddReference call, so an instance that never stores
	 * references allocates no list.
	 */
	java.util.ArrayList refList;
	/**
	 * Holding obj in this list keeps it reachable as long as this object is; the same object added
	 * twice is stored twice.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated; before any add, the list is null and the call does
	 * nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
