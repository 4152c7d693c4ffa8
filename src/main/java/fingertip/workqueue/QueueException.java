/*
 * Checked exception with an optional message, which callers must catch or declare.
 */
package fingertip.workqueue;

public class QueueException extends Exception {
public QueueException() {
	super();
}

public QueueException(String mesg) {
	super(mesg);
}

}
