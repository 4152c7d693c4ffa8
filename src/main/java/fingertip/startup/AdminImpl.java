/*
 * Serves the Admin remote calls. SMS requests go straight to a GSMEngineInstance, while stop
 * requests are handed to a background thread that stops that instance and can then end the JVM.
 */
package fingertip.startup;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class AdminImpl extends UnicastRemoteObject implements Admin {

	private GSMEngineInstance engineInstance;

	public AdminImpl(GSMEngineInstance pEngineInstance) throws RemoteException {
		this.engineInstance = pEngineInstance;
	}

	public void stopService() throws RemoteException {
		// The no-argument form always asks for the JVM to exit once the engine has stopped.
		stopService( true );
	}

	public void stopService( boolean isExit ) {
		// Stopping runs on its own thread, so the remote call returns to the caller before the
		// engine shuts down or the process exits.
		StopServiceThread stopService = new StopServiceThread( this, isExit );
		stopService.start();
	}

	public boolean sendSMS( String mobileNumber, String msg ) throws RemoteException {
		return engineInstance.sendSMS( mobileNumber, msg );
	}

	/**
	 * Helper Class
	 */
	private class StopServiceThread extends Thread {

		private boolean isExit;

		public StopServiceThread( AdminImpl parent, boolean isExit ) {
			this.isExit = isExit;
		}

		public void run() {
			try {
				// Waits one second before stopping; an interrupt only ends the wait early.
				Thread.sleep( 1000 );
			}
			catch ( InterruptedException ex ) {
			}
			try {
				engineInstance.stop();
			}
			catch ( Exception ex ) {
				// A failed stop is printed and does not prevent the exit below.
				ex.printStackTrace();
			}
			if ( isExit ) {
				System.exit( 0 );
			}
		}

	}
}
