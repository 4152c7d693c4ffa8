/*
 * Each test starts the engine with a Command that logs every try to tries.txt and fails, then
 * counts the tries made before the engine reports the SMS as failed.
 */
package fingertip.startup;

import fingertip.EngineRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The retry rules for an SMS whose Command fails, with MaxSendingRetry=2.
 */
public class ProcessSenderQueueTest {
	private EngineRun run;

	@Before
	public void setUp() throws Exception {
		run = new EngineRun("retry");
		// The echo records the attempt; the stderr line is what makes it fail.
		run.set("Command", "echo $mobile >> tries.txt & echo failed 1>&2");
		run.set("MaxSendingRetry", "2");
	}

	@After
	public void stopEngine() throws Exception {
		run.stop();
	}

	private int triesUntilFailed(String mobileNo) throws Exception {
		run.startServing();
		run.run("fingertip.utils.SendSMS", "localhost", mobileNo, "x");
		run.waitFor("Failed to send SMS to " + mobileNo);
		// One line per try, so the count of lines is the count of tries.
		return run.read("tries.txt").split("\n").length;
	}

	@Test
	public void failedSmsGoesBackToTheQueueUntilItsRetryCountPassesTheMaximum() throws Exception {
		run.set("PreserveOrder", "false");
		// With MaxSendingRetry=2 and order not preserved, the SMS is tried four times.
		assertEquals(4, triesUntilFailed("919800000003"));
	}

	@Test
	public void failedSmsIsTriedTheMaximumTimesInPlaceWhenOrderIsPreserved() throws Exception {
		run.set("PreserveOrder", "true");
		// With order preserved, the same maximum gives exactly two tries.
		assertEquals(2, triesUntilFailed("919800000004"));
	}
}
