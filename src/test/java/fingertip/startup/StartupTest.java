/*
 * Checks that an SMS handed over through the SendSMS client reaches the GsmModem class, is
 * reported and is logged, that a confirmation arriving late is not matched to the next SMS, and
 * that a port not among the machine's ports ends Startup with an error.
 */
package fingertip.startup;

import fingertip.EngineRun;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartupTest {
	private EngineRun run;

	@After
	public void stopEngine() throws Exception {
		run.stop();
	}

	@Test
	public void smsHandedToTheClientGoesOutThroughTheModem() throws Exception {
		run = new EngineRun("startup");
		run.startServing();

		String client = run.run("fingertip.utils.SendSMS", "localhost", "919876543210", "Hello there");

		assertTrue(client, client.contains("SMS Sent to 919876543210"));
		// The GsmModem class prints this line a tenth of a second after the Ctrl-Z that ends the
		// text.
		run.waitFor("Modem sent SMS to 919876543210: Hello there");
		run.waitFor("SMS Sent Successfully to 919876543210");
		run.waitFor("log/GSMEngine.log", "SMS sent to 919876543210");
	}

	@Test
	public void lateConfirmationOfAnEarlierSmsIsNotTakenForTheNextOne() throws Exception {
		run = new EngineRun("startup-late-confirmation");
		// the engine gives up on the modem's confirmation at once, so it comes in late
		run.set("SendTimeOut", "0");
		run.set("PreserveOrder", "true");
		// With order preserved, a single try makes the first SMS fail at once, leaving its +CMGS
		// reply to arrive during the second send.
		run.set("MaxSendingRetry", "1");
		run.startServing();

		run.run("fingertip.utils.SendSMS", "localhost", "919800000031", "first");
		// The second SMS is sent only after the first has been given up.
		run.waitFor("Failed to send SMS to 919800000031");
		run.run("fingertip.utils.SendSMS", "localhost", "919800000032", "second");

		run.waitFor("Modem sent SMS to 919800000032: second");
	}

	@Test
	public void portTheMachineLacksIsReported() throws Exception {
		run = new EngineRun("startup-no-port");
		// COM1 is the only port listed, so COM9 cannot be found.
		run.set("Port", "COM9");
		run.start("fingertip.startup.Startup");

		// Exit code 255 plus the message show that Startup ended on the missing port.
		assertEquals(255, run.waitForExit());
		assertTrue(run.output(), run.output().contains("COM Port Not Found"));
	}
}
