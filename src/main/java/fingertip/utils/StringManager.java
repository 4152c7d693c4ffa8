package fingertip.utils;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * StringManager -
 * One instance per package, reading the messages of that package
 * from its LocalStrings.properties bundle.
 */
public class StringManager {
	/**
	 * Holds one manager per package name and is only touched from the synchronized getManager.
	 */
	private static Hashtable managers = new Hashtable();
	private ResourceBundle bundle;

	private StringManager(String packageName) {
		// For example, fingertip.utils reads fingertip.utils.LocalStrings; getBundle throws
		// MissingResourceException when there is no such bundle.
		bundle = ResourceBundle.getBundle(packageName + ".LocalStrings");
	}

	/**
	 * Returns the manager of the package, creating it at the first call
	 * 
	 * @param packageName	name of the package whose bundle is read
	 * @return	StringManager
	 */
	public static synchronized StringManager getManager(String packageName) {
		StringManager mgr = (StringManager) managers.get(packageName);
		if (mgr == null) {
			mgr = new StringManager(packageName);
			managers.put(packageName, mgr);
		}
		return mgr;
	}

	/**
	 * Returns the message of the key
	 */
	public String getString(String key) {
		// An unknown key throws MissingResourceException.
		return bundle.getString(key);
	}

	/**
	 * Returns the message of the key with {0} filled in
	 */
	public String getString(String key, Object arg) {
		return getString(key, new Object[] { arg });
	}

	/**
	 * Returns the message of the key with {0} and {1} filled in
	 */
	public String getString(String key, Object arg1, Object arg2) {
		return getString(key, new Object[] { arg1, arg2 });
	}

	private String getString(String key, Object[] args) {
		// MessageFormat treats a single quote as an escape, so a message needs '' to print one
		// quote.
		return MessageFormat.format(getString(key), args);
	}
}
