/*
 * Wraps the GSMEngine singleton: start obtains the singleton, stop shuts it down after removing
 * its shutdown hook, and sendSMS queues messages on it.
 */
package fingertip.startup;

import fingertip.smssender.SMS;

public class GSMEngineInstance {

	private GSMEngine engine;

	public void start() throws Exception {
		engine = GSMEngine.getInstance();
	}

	public void stop() throws Exception {
		if ( engine != null ) {
			// Passing true removes the engine's shutdown hook before the engine is shut down.
			engine.shutDown( true );
		}
	}

	/**
	 * Adds an SMS to the engine's sender queue.
	 */
	public boolean sendSMS( String mobileNumber, String msg ) {
		try {
			SMS sms = new SMS( mobileNumber, msg );
			// This only queues the message; the polling thread sends it later. Before start,
			// engine is null, the resulting exception is caught, and the method returns false.
			engine.getSenderQueue().add( sms );
		}
		catch ( Exception ex ) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}
}
