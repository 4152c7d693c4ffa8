package fingertip.startup;

import fingertip.config.GSMEngineConfig;
import fingertip.smssender.SMSSenderQueue;

/**
 * SMSPoll
 *  
 *  @see ProcessSenderQueue
 *  @see SMSSenderQueue -- Provides the SMSSender Commands.
 */

public class SMSPoll extends Thread {

	/**
	 * Read when the thread object is created; a missing or bad value throws, and startGSMEngine
	 * then fails.
	 */
	private int poll = (Integer.parseInt(GSMEngineConfig.getInstance().getProperty("PollInterval")));
	private boolean exit = false;
	private ProcessSenderQueue _queueProcessor;
	private SMSSenderQueue senderQueue;
	/**
	  * Constructor SMSPolling
	  */
	public SMSPoll()  throws Exception{
		
	}
	/**
	 * helps shutdown SMSPolling
	 */
	public void setShutdown() {
		// Checked once per loop; shutDown also interrupts the thread to end a sleep early.
		exit = true;
	}
	
		/**
		 * @see java.lang.Runnable#run()
		 */
		public void run() {

			try {

				// Loop until shutdown, processing the sender queue
				senderQueue = GSMEngine.getInstance().getSenderQueue();
				while (!exit) { //Exit sender thread 	   
					if (!senderQueue.isEmpty()) {
						System.out.println("Processing Sender Queue");
						_queueProcessor = new ProcessSenderQueue();
						_queueProcessor.process();
					}
					//sleeps for a while before trying to access 
					// modem again...
					sleep(poll * 1000); // poll every other pollintervalsec
				}

			}
			
			catch (InterruptedException ie){}
			
			
			catch (Exception ex) {
				ex.printStackTrace();

			}

		}

}
