/*
 * Holds the package name used to look up messages and the name of the file the sender queue is
 * saved to.
 */
package fingertip.startup;

public class Constants {

	public static final String Package = "fingertip.startup";
	public static final String SMSSenderQueue = "SMSSenderQueue.ser";

}
