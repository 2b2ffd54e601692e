// Stand-in for the Kontagent analytics SDK (not served by any registry): the listener that its mono peer implements.
package com.kontagent.queue;

public interface IMessageStackMonitorListener {

	void onMessageAdded(MessageStackMonitor monitor, Message message);

	void onMessageRemoved(MessageStackMonitor monitor, Message message);

	void onMessageStatusChanged(MessageStackMonitor monitor, Message message);
}
