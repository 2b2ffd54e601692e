/*
 * Relays message-stack events to a managed peer through the Mono for Android runtime: a message
 * added, a message removed, and a message status changed. Class loading registers the three native
 * methods listed in __md_methods, and constructing an instance of exactly this class activates the
 * managed type. Each public callback passes the monitor and the message straight to its
 * n_-prefixed native counterpart, so the managed handler receives the same two objects. The
 * reference list holds Java objects the runtime wants kept alive for this peer.
 */
package mono.com.kontagent.queue;

public class IMessageStackMonitorListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.kontagent.queue.IMessageStackMonitorListener
{
	static final String __md_methods;
	static {
		// All three entries share one signature, taking a monitor and a message and returning
		// void. That signature has to match the native declarations below for the runtime to bind
		// them.
		__md_methods = 
			"n_onMessageAdded:(Lcom/kontagent/queue/MessageStackMonitor;Lcom/kontagent/queue/Message;)V:GetOnMessageAdded_Lcom_kontagent_queue_MessageStackMonitor_Lcom_kontagent_queue_Message_Handler:Com.Kontagent.Queue.IMessageStackMonitorListenerInvoker, KontagentAndroid\n" +
			"n_onMessageRemoved:(Lcom/kontagent/queue/MessageStackMonitor;Lcom/kontagent/queue/Message;)V:GetOnMessageRemoved_Lcom_kontagent_queue_MessageStackMonitor_Lcom_kontagent_queue_Message_Handler:Com.Kontagent.Queue.IMessageStackMonitorListenerInvoker, KontagentAndroid\n" +
			"n_onMessageStatusChanged:(Lcom/kontagent/queue/MessageStackMonitor;Lcom/kontagent/queue/Message;)V:GetOnMessageStatusChanged_Lcom_kontagent_queue_MessageStackMonitor_Lcom_kontagent_queue_Message_Handler:Com.Kontagent.Queue.IMessageStackMonitorListenerInvoker, KontagentAndroid\n" +
			"";
		mono.android.Runtime.register ("Com.Kontagent.Queue.IMessageStackMonitorListenerImplementor, KontagentAndroid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", IMessageStackMonitorListenerImplementor.class, __md_methods);
	}


	public IMessageStackMonitorListenerImplementor ()
	{
		// A subclass instance skips this call, so this constructor creates no managed peer for it.
		if (getClass () == IMessageStackMonitorListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Kontagent.Queue.IMessageStackMonitorListenerImplementor, KontagentAndroid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void onMessageAdded (com.kontagent.queue.MessageStackMonitor p0, com.kontagent.queue.Message p1)
	{
		n_onMessageAdded (p0, p1);
	}

	private native void n_onMessageAdded (com.kontagent.queue.MessageStackMonitor p0, com.kontagent.queue.Message p1);


	public void onMessageRemoved (com.kontagent.queue.MessageStackMonitor p0, com.kontagent.queue.Message p1)
	{
		n_onMessageRemoved (p0, p1);
	}

	private native void n_onMessageRemoved (com.kontagent.queue.MessageStackMonitor p0, com.kontagent.queue.Message p1);


	public void onMessageStatusChanged (com.kontagent.queue.MessageStackMonitor p0, com.kontagent.queue.Message p1)
	{
		n_onMessageStatusChanged (p0, p1);
	}

	private native void n_onMessageStatusChanged (com.kontagent.queue.MessageStackMonitor p0, com.kontagent.queue.Message p1);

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
