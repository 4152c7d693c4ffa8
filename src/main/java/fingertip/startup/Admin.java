/*
 * Declares the remote operations a client can call over RMI: stopping the service, with or without
 * exiting, and queuing an SMS.
 */
package fingertip.startup;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Admin extends Remote {

	public void stopService() throws RemoteException;

	public void stopService(boolean isExit) throws RemoteException;

	public boolean sendSMS(String mobileNumber, String msg) throws RemoteException;
}
