// Stand-in for the Kontagent analytics SDK (not served by any registry): the listener that its mono peer implements.
package com.kontagent.queue;

public interface ITransferQueueListener {

	void queueDidAddMessage(IKTQueue queue, Message message);

	void queueDidFinishedProcessing(IKTQueue queue);

	void queueDidReachabilityChanged(boolean reachable);

	void queueDidRemoveMessage(IKTQueue queue, Long messageId);

	void queueDidResume(IKTQueue queue);

	void queueDidStart(IKTQueue queue);

	void queueDidStop(IKTQueue queue);

	void queueDidTransferElementFailed(IKTQueue queue, Long messageId);
}
