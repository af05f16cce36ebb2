/*
 * Callback that NotifyingRunnable.run invokes with itself after doRun returns.
 */
package in.elnevik.aiuto.utils;

public interface RunnableCompleteListener {
	void notifyOnThreadComplete(Runnable runner);
}
