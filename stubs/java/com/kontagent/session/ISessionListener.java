// Stand-in for the Kontagent analytics SDK (not served by any registry): the listener that its mono peer implements.
package com.kontagent.session;

import com.kontagent.queue.IKTQueue;
import com.kontagent.queue.Message;

public interface ISessionListener {

	void sessionQueueDidReachabilityChanged(ISession session, boolean reachable);

	void sessionQueueDidResume(ISession session, IKTQueue queue);

	void sessionQueueDidStart(ISession session, IKTQueue queue);

	void sessionQueueDidStop(ISession session, IKTQueue queue);

	void sessionQueueMessageAdded(ISession session, Message message);

	void sessionQueueMessageRemoved(ISession session, Message message);

	void sessionQueueMessageStatusChanged(ISession session, Message message);
}
