/*
 * Stand-in for the serial port of Sun's Java Communications API (javax.comm), which no registry
 * serves here; only what the engine calls. Bytes written to its output stream go to the device
 * on the port; the device's replies are read from its input stream and announced to the
 * listener as DATA_AVAILABLE events from the port's own thread, as a driver does.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.TooManyListenersException;

public class SerialPort {

	private GsmModem device;
	private SerialPortEventListener listener;
	private boolean notifyOnData;
	private boolean closed;
	/** bytes written to the port that the device has not taken yet */
	private LinkedList written = new LinkedList();
	/** replies of the device not read yet */
	private StringBuffer received = new StringBuffer();
	private Thread driver;

	SerialPort(GsmModem device) {
		this.device = device;
		driver = new Thread("javax.comm stand-in driver") {
			public void run() {
				drive();
			}
		};
		driver.setDaemon(true);
		driver.start();
	}

	/**
	 * Hands the written bytes to the device, one at a time, and announces its replies
	 */
	private void drive() {
		try {
			while (true) {
				int b;
				synchronized (written) {
					while (written.isEmpty())
						written.wait();
					b = ((Integer) written.removeFirst()).intValue();
				}
				String reply = device.receive(b);
				if (reply == null)
					continue;
				synchronized (received) {
					received.append(reply);
				}
				if (notifyOnData && listener != null)
					listener.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE));
			}
		}
		catch (InterruptedException e) {
		}
	}

	public void notifyOnDataAvailable(boolean enable) {
		notifyOnData = enable;
	}

	/**
	 * The stand-in's line has no speed, bits or parity to set
	 */
	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) {
	}

	/**
	 * Like setSerialPortParams above, this ignores its argument and never throws
	 * UnsupportedCommOperationException, which javax.comm's may.
	 */
	public void setFlowControlMode(int flowControl) {
	}

	public void addEventListener(SerialPortEventListener l) throws TooManyListenersException {
		if (listener != null)
			throw new TooManyListenersException();
		listener = l;
	}

	public InputStream getInputStream() {
		return new InputStream() {
			public int available() {
				synchronized (received) {
					return received.length();
				}
			}

			public int read() {
				synchronized (received) {
					if (received.length() == 0)
						return -1;
					char c = received.charAt(0);
					received.deleteCharAt(0);
					return c;
				}
			}
		};
	}

	public OutputStream getOutputStream() {
		return new OutputStream() {
			public void write(int b) throws IOException {
				synchronized (written) {
					if (closed)
						throw new IOException("Port closed");
					written.add(new Integer(b & 0xff));
					written.notify();
				}
			}
		};
	}

	public void close() {
		synchronized (written) {
			closed = true;
		}
		driver.interrupt();
	}
}
