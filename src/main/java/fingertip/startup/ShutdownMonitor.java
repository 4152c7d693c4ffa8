package fingertip.startup;

/**
 * ShutdownMonitor -
 * Waits until the shutdown hook interrupts it, then shuts the
 * GSM Engine down so that the Sender Queue is stored.
 * 
 * @see GSMEngine#addHook
 */
public class ShutdownMonitor extends Thread {

	public ShutdownMonitor() {
		setName("GSMEngine Shutdown Monitor");
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Only an interrupt leaves this wait loop, and then the engine is shut down.
		try {
			synchronized (this) {
				while (true)
					wait();
			}
		}
		catch (InterruptedException ie) {
			GSMEngine.getInstance().shutDown();
		}
	}
}
