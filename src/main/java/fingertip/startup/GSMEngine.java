package fingertip.startup;

import fingertip.comporthandler.PortHandler;
import fingertip.smssender.SMSSender;
import fingertip.smssender.SMSSenderQueue;
import fingertip.utils.LogWriter;
import fingertip.utils.StringManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

/**
 * GSMEngine -
 * Singleton that starts the polling thread and holds the
 * Sender Queue, restoring it from disk when a stored copy exists.
 */
public class GSMEngine {
	private static GSMEngine engine = null;
	private SMSSenderQueue _senderQueue = null;
	private SMSPoll _pollThread = null;
	private Thread stop = null;
	private ShutdownMonitor shMonitor;
	/**
	 * Shared message lookup for this package's log text.
	 */
	protected static final StringManager sm =StringManager.getManager(Constants.Package);
	transient LogWriter lgwr = LogWriter.getInstance();
	/**
	 * Calls startGSMEngine() and sets up the Sender Queue.
	 * 
	 * @see #startGSMEngine
	 */
	private GSMEngine() throws StartupException, Exception {
		// Start polling thread
		if (!startGSMEngine())
			throw new StartupException("GSM Engine Startup Failed");

		// The poll thread started above calls getInstance(), which is synchronized, so it waits
		// until this constructor returns and sees the queue set here.
		try {
			if (new File(Constants.SMSSenderQueue).exists()) {
				_senderQueue = restoreSenderQueue();
				if (lgwr != null)
					lgwr.log(sm.getString("GSMEngine.senderRestored"));
			}
			else
				_senderQueue = new SMSSenderQueue();
		}
		catch (Exception e) {
			e.printStackTrace();
			if (lgwr != null)
				lgwr.log(sm.getString("GSMEngine.senderRestoringFailed", e));
			_senderQueue = new SMSSenderQueue();
		}
		addHook();
	}

	private void storeSenderQueue() {
		try {
			_senderQueue.store(Constants.SMSSenderQueue);
			if (lgwr != null)
				lgwr.log(sm.getString("GSMEngine.senderStored"));
		}
		catch (Exception e) {
			e.printStackTrace();
			if (lgwr != null)
				lgwr.log(sm.getString("GSMEngine.senderStoringFailed", e));
		}

	}

	private SMSSenderQueue restoreSenderQueue() throws Exception {
		File queue = new File(Constants.SMSSenderQueue);
		SMSSenderQueue sqQueue;
		// Returns null when the file is missing; the constructor checks for the file before
		// calling.
		if (queue.exists() == false) {
			System.out.println(" File doesn;t exists");
			return null;
		}
		FileInputStream file = new FileInputStream(queue); // load from file
		try {
			ObjectInputStream in = new ObjectInputStream(file); // intermediate stream
			sqQueue = (SMSSenderQueue) in.readObject(); // read object from file
			in.close();
		}
		finally {
			file.close();
		}
		// Deleted only after a successful read; if reading throws, the file stays on disk.
		queue.delete(); // read back: the next start must not send it again
		return sqQueue;

	}

	/**
	 * Returns _senderQueue 
	 * 
	 * @return	_senderQueue
	 */
	public SMSSenderQueue getSenderQueue() {
		return _senderQueue;
	}

	/**
	 * Starts the GSM Engine
	 *  
	 * @return	boolean
	 */
	private boolean startGSMEngine() {
		try {
			// No usable port handler means no polling thread and a StartupException in the
			// constructor.
			if (PortHandler.getInstance() == null) // Check for available ports
				return false;

			_pollThread = new SMSPoll();
			// Daemon, so the polling thread alone never keeps the JVM running.
			_pollThread.setDaemon(true);
			_pollThread.start();

			return true;
		}
		catch (Exception ex) {
			if (lgwr != null)
				lgwr.log(sm.getString("GSMEngine.startupFailed", ex));
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * add's a shutdownhook, which intercepts the 
	 * normal terminate process if any.
	 */
	private void addHook() {
		shMonitor = new ShutdownMonitor();
		shMonitor.start();
		// This hook only interrupts the monitor and waits one second; it does not store the queue.
		stop = new Thread(new Runnable() {
			public void run() {
				try {
					System.out.println("Shutting down Intiated...");
					shMonitor.interrupt();
					Thread.sleep(1000);
				}
				catch (Exception e) {
				}
			};
		});
		Runtime.getRuntime().addShutdownHook(stop);
	}

	/**
	 * removes previously registered shutdownhooks
	 */
	private void removeHook() {
		if (stop != null)
			Runtime.getRuntime().removeShutdownHook(stop);
	}

	/**
	 * @param removeHook whether to remove the registered shutdown hook first
	 */
	public void shutDown(boolean removeHook) {
		// The hook is removed first when shutdown is started by code rather than by JVM
		// termination.
		if (removeHook)
			removeHook();
		shutDown();
	}

	/**
	 * Shuts down the GSM Engine..
	 * Attempts to store the state of the Sender Queue.
	 */
	public void shutDown() {
		try {
			// Ports are closed first, before any further sends are attempted.
			PortHandler.getInstance().close(); // Close All Available Ports
			// An empty queue is not written, so no file is created for it.
			if (!_senderQueue.isEmpty())
				storeSenderQueue();
			SMSSender.setShutdown();
			Thread.sleep(1000);		  // Time Slice For Command Queue To Flushed Out
			// The flag is set before the interrupt so the loop ends whether the thread is sleeping
			// or processing.
			_pollThread.setShutdown();
			_pollThread.interrupt();
			_pollThread.join();   // Wait For Polling Thread To exit
			_pollThread = null;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Method to get an instance of GSMEngine
	 *  
	 * @return  GSMEngine
	 */
	public static synchronized GSMEngine getInstance() {

		// On failure engine stays null, so callers get null and the next call tries construction
		// again.
		if (engine == null) // Create a new Singleton instance if it does not exist
			try {

				engine = new GSMEngine();
			}

			catch (Exception ex) {
				ex.printStackTrace();
				engine = null;
			}

		return engine;
	}

	/**
	 * main 
	 *  
	 * @param args
	 */
	public static void main(String args[]) throws Exception {

		GSMEngine.getInstance();
	}
}
