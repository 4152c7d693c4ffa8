package fingertip.startup;

public class StartupException extends Exception {

	/**
	 * Constructor for StartupException.
	 */
	public StartupException() {
		super();
	}

	/**
	 * Constructor for StartupException.
	 * @param arg0
	 */
	public StartupException(String arg0) {
		super(arg0);
	}
}
