package fingertip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;

/**
 * Runs the engine's programs as child JVMs, the way the README runs them, in a fresh folder of
 * their own under the tests' working folder, with the shipped settings written there and changed
 * where a test says.
 */
public class EngineRun {
	/**
	 * Needs the basedir system property; when it is missing, new File(null) throws
	 * NullPointerException.
	 */
	private static final File BASE = new File(System.getProperty("basedir"));

	public final File dir;
	private final Properties settings = new Properties();
	private Process engine;
	private File engineOutput;

	public EngineRun(String name) throws IOException {
		dir = new File(name).getAbsoluteFile();
		// Wiping the folder first keeps files from an earlier run, such as SMSSenderQueue.ser,
		// from changing this one.
		delete(dir);
		dir.mkdirs();
		InputStream in = new FileInputStream(new File(BASE, "eGSMSMgr.properties"));
		settings.load(in);
		in.close();
		set("PollInterval", "1");
		set("CommandSendInterval", "0");
	}

	/** Changes one setting in the folder's eGSMSMgr.properties, as a user edits it. */
	public void set(String key, String value) throws IOException {
		// Every call rewrites the whole file from all the settings, so earlier changes are kept.
		settings.setProperty(key, value);
		OutputStream out = new FileOutputStream(new File(dir, "eGSMSMgr.properties"));
		settings.store(out, null);
		out.close();
	}

	/** Starts an engine program in the background. */
	public void start(String mainClass) throws IOException {
		engineOutput = new File(dir, "engine.out");
		// redirectOutput truncates engine.out, so a second start drops the first engine's output.
		engine = process(mainClass, new String[0]).redirectOutput(engineOutput).start();
	}

	/** Starts fingertip.startup.Startup and waits until its registry lists the Admin service. */
	public void startServing() throws Exception {
		start("fingertip.startup.Startup");
		// There is a 30 s limit; until then, a RemoteException means the registry is not up yet
		// and is retried every 100 ms.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try {
				// Port 13345; an empty list means the registry is up but nothing is bound yet.
				if (LocateRegistry.getRegistry(13345).list().length > 0)
					return;
			}
			catch (RemoteException e) {
				if (System.currentTimeMillis() > end)
					throw e;
			}
			Thread.sleep(100);
		}
	}

	/** Runs a client program to its end and returns what it printed. */
	public String run(String mainClass, String... args) throws Exception {
		File out = new File(dir, "client.out");
		Process p = process(mainClass, args).redirectOutput(out).start();
		// There is no timeout, so a client that hangs also hangs the test.
		p.waitFor();
		return read(out);
	}

	/** Waits until the running engine has printed the text. */
	public void waitFor(String text) throws Exception {
		waitFor(engineOutput, text);
	}

	/** Waits until a file of the folder holds the text. */
	public void waitFor(String file, String text) throws Exception {
		waitFor(new File(dir, file), text);
	}

	private static void waitFor(File file, String text) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		// A file that does not exist yet reads as "", so the wait just goes on.
		while (!read(file).contains(text)) {
			if (System.currentTimeMillis() > end)
				fail(file.getName() + " did not get '" + text + "':\n" + read(file));
			Thread.sleep(100);
		}
	}

	/** Waits until the engine process has ended and returns its exit code. */
	public int waitForExit() throws Exception {
		if (!engine.waitFor(30, TimeUnit.SECONDS))
			fail("Engine did not end:\n" + output());
		return engine.exitValue();
	}

	public String output() throws IOException {
		return read(engineOutput);
	}

	/** Ends the engine as a kill does (SIGTERM) and waits for it. */
	public void stop() throws Exception {
		if (engine != null) {
			// On Unix, destroy sends SIGTERM, so the engine's shutdown hooks run before waitFor
			// returns.
			engine.destroy();
			engine.waitFor();
		}
	}

	public String read(String file) throws IOException {
		return read(new File(dir, file));
	}

	private static String read(File file) throws IOException {
		return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
	}

	private ProcessBuilder process(String mainClass, String[] args) {
		List command = new ArrayList();
		// Uses the tests' own JVM, with classes only from target/classes, so the build must have
		// compiled them.
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-cp");
		command.add(new File(BASE, "target/classes").getPath());
		command.add(mainClass);
		command.addAll(Arrays.asList(args));
		ProcessBuilder pb = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
		// stubs/bin comes first on PATH, so programs there shadow the system's.
		pb.environment().put("PATH", new File(BASE, "stubs/bin") + File.pathSeparator + System.getenv("PATH"));
		return pb;
	}

	private static void delete(File f) {
		// listFiles gives null for a plain or missing file; then only f itself is deleted.
		File[] files = f.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i]);
		f.delete();
	}
}
