/*
 * Checks how the engine ends: a Shutdown run stores the queued SMS and the next start sends them,
 * and an Admin stopService(false) call leaves the process running but takes no more SMS.
 */
package fingertip.startup;

import fingertip.EngineRun;

import java.io.File;
import java.rmi.registry.LocateRegistry;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShutdownTest {
	private EngineRun run;

	@After
	public void stopEngine() throws Exception {
		run.stop();
	}

	@Test
	public void unsentSmsAreStoredAtShutdownAndSentOnceAtTheNextStart() throws Exception {
		run = new EngineRun("shutdown");
		// A two-unit gap between commands, against the default of 0, keeps the three SMS queued
		// when Shutdown runs.
		run.set("CommandSendInterval", "2");
		run.startServing();
		run.run("fingertip.utils.SendSMS", "localhost", "919800000011", "first");
		run.run("fingertip.utils.SendSMS", "localhost", "919800000012", "second");
		run.run("fingertip.utils.SendSMS", "localhost", "919800000013", "third");

		run.run("fingertip.startup.Shutdown", ".");

		// Exit code 0 means the engine ended on its own, without the kill that stop() does.
		assertEquals(0, run.waitForExit());
		File stored = new File(run.dir, "SMSSenderQueue.ser");
		assertTrue(stored.exists());

		run.set("CommandSendInterval", "0");
		// GSMEngine is started directly, and the waitFor below stands in for waiting on the
		// registry.
		run.start("fingertip.startup.GSMEngine");
		run.waitFor("Modem sent SMS to 919800000013: third");
		// After the stored queue has been sent, the file must be gone, so the queue is sent only
		// once.
		assertFalse(stored.exists());
	}

	@Test
	public void engineStoppedWithoutExitTakesNoMoreSms() throws Exception {
		run = new EngineRun("stop-service");
		run.startServing();
		// The engine is reached over RMI on registry port 13345 under the name GSMEngine.
		Admin admin = (Admin) LocateRegistry.getRegistry(13345).lookup("GSMEngine");

		admin.stopService(false);
		Thread.sleep(4000);
		admin.sendSMS("919800000014", "after the stop");
		Thread.sleep(3000);

		// The sleeps give the engine time to act on the stop and on the later SMS; neither may
		// start queue processing.
		assertFalse(run.output(), run.output().contains("Processing Sender Queue"));
	}
}
