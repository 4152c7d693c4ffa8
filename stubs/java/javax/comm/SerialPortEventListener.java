/*
 * Stand-in for the listener interface of Sun's Java Communications API (javax.comm), which no
 * registry serves here; only what the engine calls.
 */
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {

	public void serialEvent(SerialPortEvent e);
}
