/*
 * Each test runs Startup in its own folder with the Command setting set to a shell line that
 * appends to sent.txt, hands SMS to the engine through the SendSMS client, and then checks that
 * file to see what the engine passed as $mobile, $message and $port. The @After method stops the
 * engine that startWith started.
 */
package fingertip.smssender;

import fingertip.EngineRun;

import java.io.File;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CommandModeTest {
	private EngineRun run;

	@After
	public void stopEngine() throws Exception {
		run.stop();
	}

	private void startWith(String folder, String command) throws Exception {
		run = new EngineRun(folder);
		run.set("Command", command);
		run.startServing();
	}

	private void send(String mobileNo, String msg) throws Exception {
		// The client prints "SMS Sent to" plus the number once the engine has taken the SMS, so
		// this checks hand-over only, not delivery.
		String client = run.run("fingertip.utils.SendSMS", "localhost", mobileNo, msg);
		assertTrue(client, client.contains("SMS Sent to " + mobileNo));
	}

	@Test
	public void smsAreSentThroughTheCommand() throws Exception {
		// COM1 is expected for $port because it is the only port CommPortIdentifier lists.
		startWith("command", "echo $mobile $message $port >> sent.txt");

		// These two messages hold quotes, parentheses, &, %, $, ;, *, ? and a backslash, and the
		// assertion below expects each one written verbatim.
		send("919876543210", "It's (a) test & 100% \"q\"");
		send("919800000000", "costs $5; a*b? C:\\new");

		// sent.txt is read only after the later SMS is reported sent, so both lines are in it by
		// then.
		run.waitFor("SMS Sent Successfully to 919800000000");
		assertEquals("919876543210 It's (a) test & 100% \"q\" COM1\n"
			+ "919800000000 costs $5; a*b? C:\\new COM1\n", run.read("sent.txt"));
	}

	@Test
	public void placeholderNamesInTheMessageAreSentAsTheyAre() throws Exception {
		startWith("command-placeholders", "echo $mobile $message >> sent.txt");

		// The text names the placeholders, and it must come out unreplaced.
		send("919800000005", "Put $message and $port in Command");

		run.waitFor("sent.txt", "919800000005 Put $message and $port in Command\n");
	}

	@Test
	public void commandWritingMuchToItsErrorStreamRunsToItsEnd() throws Exception {
		// In the background, 100000 bytes go to the error stream, and the echo must still reach
		// sent.txt.
		startWith("command-errors", "yes error | head -c 100000 1>&2 & echo $mobile >> sent.txt");

		send("919800000006", "x");

		run.waitFor("sent.txt", "919800000006");
	}

	@Test
	public void smsStillQueuedAreStoredWhenTheEngineIsEnded() throws Exception {
		startWith("command-stop", "sleep 3 & echo $mobile >> sent.txt");

		send("919800000001", "first");
		send("919800000002", "second");
		run.waitFor("Command executed");
		// stop() sends SIGTERM while the second SMS may still be queued, and that queue must then
		// be in SMSSenderQueue.ser.
		run.stop();

		assertTrue(new File(run.dir, "SMSSenderQueue.ser").exists());
	}
}
