/*
 * Checks that LogWriter renames a full GSMEngine.log to a name made of the day, month, year, hour
 * and minute, and starts a new log, and that the engine still sends when logging is off.
 */
package fingertip.utils;

import fingertip.EngineRun;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LogWriterTest {
	private EngineRun run;

	@After
	public void stopEngine() throws Exception {
		run.stop();
	}

	@Test
	public void fullLogIsRotatedToANameOfTodaysDateAndTheHourOfTheDay() throws Exception {
		run = new EngineRun("log-rotation");
		File log = new File(run.dir, "log/GSMEngine.log");
		log.getParentFile().mkdirs();
		RandomAccessFile full = new RandomAccessFile(log, "rw");
		// A log of 1048576 bytes is taken as full here.
		full.setLength(1024 * 1024);
		full.close();
		// day, month (January is 1), year, hour of the day and minute, none padded
		SimpleDateFormat rotated = new SimpleDateFormat("'GSMEngine'd_M_yyyy-Hm'.log'");
		// The name is formed both before and after the run, so a minute that turns during it still
		// matches one of them; hour 9 and minute 5, for example, end the name in -95.log.
		String before = rotated.format(new Date());

		run.run("fingertip.utils.LogWriter");

		String after = rotated.format(new Date());
		assertTrue(new File(log.getParentFile(), before).exists() || new File(log.getParentFile(), after).exists());
		// The new GSMEngine.log must hold the entry this run wrote.
		assertTrue(run.read("log/GSMEngine.log").contains("Robin.K"));
	}

	@Test
	public void engineWithLoggingOffSendsThroughTheModem() throws Exception {
		run = new EngineRun("logging-off");
		// No log is written, but the SMS must still reach the modem.
		run.set("LogEnabled", "false");
		run.startServing();

		run.run("fingertip.utils.SendSMS", "localhost", "919800000021", "no log");

		run.waitFor("Modem sent SMS to 919800000021: no log");
	}
}
