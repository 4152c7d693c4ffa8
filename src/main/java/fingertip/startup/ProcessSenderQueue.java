package fingertip.startup;

import fingertip.config.GSMEngineConfig;
import fingertip.smssender.SMS;
import fingertip.smssender.SMSSender;
import fingertip.smssender.SMSSenderQueue;
import fingertip.utils.LogWriter;
import fingertip.utils.StringManager;

/**
 * ProcessSenderQueue
 *  
 *  @see SMSPoll -- Initiates the Sender Queue Processing.
 *  @see SMSSender -- Actual SMS is Sent by this class
 *  @see SMSSenderQueue -- Provides the SMSSender Commands.
 */

public class ProcessSenderQueue {

	/**
	 * Called by SMSPoll Thread to process Sender Queue
	 */
	public void process() {

		// The log writer is fetched only when the queue starts non-empty; otherwise nothing is
		// logged.
		StringManager sm =StringManager.getManager(Constants.Package);
		LogWriter lgwr = null;
		try {

			// gets the engine's sender queue
			SMSSenderQueue senderQueue =GSMEngine.getInstance().getSenderQueue();
			// log messages
			if (!senderQueue.isEmpty()) {
				lgwr = LogWriter.getInstance();
				if (lgwr != null)				
					lgwr.log(sm.getString("ProcessSenderQueue.started"));
			}
				
			boolean preserveOrder = (Boolean.valueOf(GSMEngineConfig.getInstance().getProperty("PreserveOrder")).booleanValue());
			// Integer.parseInt throws NumberFormatException if the property is missing; the
			// generic catch below logs it and this pass ends.
			int maxRetry = (Integer.parseInt(GSMEngineConfig.getInstance().getProperty("MaxSendingRetry")));

			SMSSender smsSender = SMSSender.getInstance();

			// iterates through all SMSs stacked in the queue
			while (!senderQueue.isEmpty()) {

				SMS sms = (SMS) senderQueue.removeFirst();

				// Fast mode puts a failed message at the back, so later messages may be sent
				// before it.
				if (!preserveOrder) // for order !preserved (fast)
				{

					// sends message
					if (smsSender.sendSMS(
						sms.getMobileNumber(),
						sms.getMsg(),
						sms.getInterFlag())) {
						if (lgwr != null)
							lgwr.log(sm.getString("ProcessSenderQueue.smsSent",sms.getMobileNumber()));
						System.out.println("SMS Sent Successfully to " + sms.getMobileNumber());
					}	else 
					// fails if maxSendingRetry is reached
					if (sms.getRetryCount() > maxRetry) {
						System.out.println("Failed to send SMS to " + sms.getMobileNumber());
						if (lgwr != null)
							lgwr.log(sm.getString("ProcessSenderQueue.smsSendingFailed",sms.getMobileNumber(),sms.getMsg()));
					} else {
						// or restores again into the queue
						if (lgwr != null)
							lgwr.log(sm.getString("ProcessSenderQueue.smsRetry"));
						sms.incrRetry();
						senderQueue.add(sms);

					}

				} else // for order preserved (slow)
				{

					// Slow mode blocks the queue: up to maxRetry attempts on this message before
					// moving on. With maxRetry of 0 or less, no attempt is made and it is reported
					// failed.
					boolean sendStatus =false;
					// sends message
					for (int i = 0; i < maxRetry && !sendStatus; i++)
						 
						if (smsSender.sendSMS(
							sms.getMobileNumber(),
							sms.getMsg(),
							sms.getInterFlag())) {
							if (lgwr != null)
								lgwr.log(sm.getString("ProcessSenderQueue.smsSent",sms.getMobileNumber()));
							System.out.println("SMS Sent Successfully to " + sms.getMobileNumber());
							sendStatus = true;
						}

							if (!sendStatus) {
								// fails if maxSendingRetry is reached
								System.out.println("Failed to send SMS to " + sms.getMobileNumber());
								if (lgwr != null)
									lgwr.log(sm.getString("ProcessSenderQueue.smsSendingFailed",sms.getMobileNumber(),sms.getMsg()));
							} 
					
				}
			
				sms = null;

			}
		

			if (lgwr != null)
				lgwr.log(sm.getString("ProcessSenderQueue.queueProcessed"));
			
		} 
				  catch (InterruptedException iex) { 
		
		}
		catch (Exception ex) {
			ex.printStackTrace();
			if (lgwr != null)
				lgwr.log(sm.getString("ProcessReaderQueue.failed", ex));
		}
	}
	/**
	 * Prints sms to STDOUT
	 */
	public static void PrintSMS(SMS sms) {
		System.out.println("Mobile Number "+sms.getMobileNumber());
		System.out.println("Message Length  "+sms.getMsgLength());
		System.out.println("Message "+sms.getMsg());
		System.out.println("_____________________________________");
		}
}
