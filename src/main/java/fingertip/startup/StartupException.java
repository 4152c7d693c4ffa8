package fingertip.startup;

/**
 * Thrown by the GSMEngine constructor when the polling thread cannot start; getInstance catches it
 * and returns null.
 */
public class StartupException extends Exception {

	/**
	 * Constructor for StartupException.
	 */
	public StartupException() {
		super();
	}

	/**
	 * Constructor for StartupException.
	 * @param message
	 */
	public StartupException(String message) {
		super(message);
	}
}
