/*
 * Stand-in for a plain GSM modem on the serial port stand-in (the device can't be had here). It
 * reads AT commands, lines ended by CR or LF, and answers AT and AT+CMGF=1 with OK,
 * AT+CMGS="<number>",<type> with the "> " prompt and the text that follows, ended by Ctrl-Z,
 * with +CMGS: <reference> and OK a tenth of a second later, as the network takes a moment,
 * printing the number and the text on standard output; any other command with ERROR.
 */
package javax.comm;

import java.io.ByteArrayOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class GsmModem {

	private static final Pattern CMGS = Pattern.compile("AT\\+CMGS=\"([^\"]+)\",\\d+");

	private ByteArrayOutputStream line = new ByteArrayOutputStream();
	/** the number of the SMS whose text is being read, null while reading commands */
	private String number;
	private int reference;

	/**
	 * Takes one byte sent to the modem
	 * 
	 * @return	the reply that the byte completes, or null
	 */
	String receive(int b) throws InterruptedException {
		if (number != null) {
			if (b != 26) {
				line.write(b);
				return null;
			}
			Thread.sleep(100);
			System.out.println("Modem sent SMS to " + number + ": " + line.toString());
			number = null;
			line.reset();
			return "\r\n+CMGS: " + (++reference) + "\r\n\r\nOK\r\n";
		}
		if (b != '\r' && b != '\n') {
			line.write(b);
			return null;
		}
		String command = line.toString().trim();
		line.reset();
		if (command.length() == 0)
			return null;
		if (command.equals("AT") || command.equals("AT+CMGF=1"))
			return "\r\nOK\r\n";
		Matcher m = CMGS.matcher(command);
		if (m.matches()) {
			number = m.group(1);
			return "\r\n> ";
		}
		return "\r\nERROR\r\n";
	}
}
