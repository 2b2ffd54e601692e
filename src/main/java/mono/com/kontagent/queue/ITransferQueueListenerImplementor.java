/*
 * Forwards transfer-queue events to a managed peer through the Mono for Android runtime. Loading
 * the class registers eight native methods and their handlers, and constructing an instance of
 * exactly this class activates the matching managed type. Each public callback passes its
 * arguments unchanged to a private native method with an n_ prefix. The runtime routes that call
 * to the managed handler named in __md_methods. No state is kept apart from the reference list the
 * runtime uses to keep Java objects alive.
 */
package mono.com.kontagent.queue;

public class ITransferQueueListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.kontagent.queue.ITransferQueueListener
{
	static final String __md_methods;
	static {
		// The signatures use JNI codes: Z for boolean, V for void, and Ljava/lang/Long; for a
		// boxed Long. So queueDidRemoveMessage and queueDidTransferElementFailed receive an object
		// that, unlike a long, can be null.
		__md_methods = 
			"n_queueDidAddMessage:(Lcom/kontagent/queue/IKTQueue;Lcom/kontagent/queue/Message;)V:GetQueueDidAddMessage_Lcom_kontagent_queue_IKTQueue_Lcom_kontagent_queue_Message_Handler:Com.Kontagent.Queue.ITransferQueueListenerInvoker, KontagentAndroid\n" +
			"n_queueDidFinishedProcessing:(Lcom/kontagent/queue/IKTQueue;)V:GetQueueDidFinishedProcessing_Lcom_kontagent_queue_IKTQueue_Handler:Com.Kontagent.Queue.ITransferQueueListenerInvoker, KontagentAndroid\n" +
			"n_queueDidReachabilityChanged:(Z)V:GetQueueDidReachabilityChanged_ZHandler:Com.Kontagent.Queue.ITransferQueueListenerInvoker, KontagentAndroid\n" +
			"n_queueDidRemoveMessage:(Lcom/kontagent/queue/IKTQueue;Ljava/lang/Long;)V:GetQueueDidRemoveMessage_Lcom_kontagent_queue_IKTQueue_Ljava_lang_Long_Handler:Com.Kontagent.Queue.ITransferQueueListenerInvoker, KontagentAndroid\n" +
			"n_queueDidResume:(Lcom/kontagent/queue/IKTQueue;)V:GetQueueDidResume_Lcom_kontagent_queue_IKTQueue_Handler:Com.Kontagent.Queue.ITransferQueueListenerInvoker, KontagentAndroid\n" +
			"n_queueDidStart:(Lcom/kontagent/queue/IKTQueue;)V:GetQueueDidStart_Lcom_kontagent_queue_IKTQueue_Handler:Com.Kontagent.Queue.ITransferQueueListenerInvoker, KontagentAndroid\n" +
			"n_queueDidStop:(Lcom/kontagent/queue/IKTQueue;)V:GetQueueDidStop_Lcom_kontagent_queue_IKTQueue_Handler:Com.Kontagent.Queue.ITransferQueueListenerInvoker, KontagentAndroid\n" +
			"n_queueDidTransferElementFailed:(Lcom/kontagent/queue/IKTQueue;Ljava/lang/Long;)V:GetQueueDidTransferElementFailed_Lcom_kontagent_queue_IKTQueue_Ljava_lang_Long_Handler:Com.Kontagent.Queue.ITransferQueueListenerInvoker, KontagentAndroid\n" +
			"";
		mono.android.Runtime.register ("Com.Kontagent.Queue.ITransferQueueListenerImplementor, KontagentAndroid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", ITransferQueueListenerImplementor.class, __md_methods);
	}


	public ITransferQueueListenerImplementor ()
	{
		if (getClass () == ITransferQueueListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Kontagent.Queue.ITransferQueueListenerImplementor, KontagentAndroid, Version=1.0.0.0, Culture=neutral, PublicKeyToken=null", "", this, new java.lang.Object[] {  });
	}


	public void queueDidAddMessage (com.kontagent.queue.IKTQueue p0, com.kontagent.queue.Message p1)
	{
		n_queueDidAddMessage (p0, p1);
	}

	private native void n_queueDidAddMessage (com.kontagent.queue.IKTQueue p0, com.kontagent.queue.Message p1);


	public void queueDidFinishedProcessing (com.kontagent.queue.IKTQueue p0)
	{
		n_queueDidFinishedProcessing (p0);
	}

	private native void n_queueDidFinishedProcessing (com.kontagent.queue.IKTQueue p0);


	/**
	 * This is the only callback without a queue argument, and it forwards the boolean alone.
	 */
	public void queueDidReachabilityChanged (boolean p0)
	{
		n_queueDidReachabilityChanged (p0);
	}

	private native void n_queueDidReachabilityChanged (boolean p0);


	/**
	 * p1 is a java.lang.Long and is not unboxed here, so a null value raises no exception in this
	 * method.
	 */
	public void queueDidRemoveMessage (com.kontagent.queue.IKTQueue p0, java.lang.Long p1)
	{
		n_queueDidRemoveMessage (p0, p1);
	}

	private native void n_queueDidRemoveMessage (com.kontagent.queue.IKTQueue p0, java.lang.Long p1);


	public void queueDidResume (com.kontagent.queue.IKTQueue p0)
	{
		n_queueDidResume (p0);
	}

	private native void n_queueDidResume (com.kontagent.queue.IKTQueue p0);


	public void queueDidStart (com.kontagent.queue.IKTQueue p0)
	{
		n_queueDidStart (p0);
	}

	private native void n_queueDidStart (com.kontagent.queue.IKTQueue p0);


	public void queueDidStop (com.kontagent.queue.IKTQueue p0)
	{
		n_queueDidStop (p0);
	}

	private native void n_queueDidStop (com.kontagent.queue.IKTQueue p0);


	public void queueDidTransferElementFailed (com.kontagent.queue.IKTQueue p0, java.lang.Long p1)
	{
		n_queueDidTransferElementFailed (p0, p1);
	}

	private native void n_queueDidTransferElementFailed (com.kontagent.queue.IKTQueue p0, java.lang.Long p1);

	/**
	 * The list is allocated on the first monodroidAddReference. monodroidClearReferences empties
	 * it but leaves it allocated, and it does nothing if no reference was ever added.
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
