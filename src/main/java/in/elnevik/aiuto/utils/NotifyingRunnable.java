/*
 * run calls doRun, then calls each listener in the order it was added, passing this runnable. If
 * doRun throws, no listener is notified.
 */
package in.elnevik.aiuto.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A Runnable that tells its listeners, on the thread that ran it, once doRun has finished.
 */
public abstract class NotifyingRunnable implements Runnable {
	private final List<RunnableCompleteListener> listeners = new ArrayList<RunnableCompleteListener>();

	public final void addListener(RunnableCompleteListener listener) {
		listeners.add(listener);
	}

	@Override
	public final void run() {
		doRun();
		for (RunnableCompleteListener listener : listeners) {
			listener.notifyOnThreadComplete(this);
		}
	}

	public abstract void doRun();
}
