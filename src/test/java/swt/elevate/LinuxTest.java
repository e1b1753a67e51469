/*
 * Checks against the real platform that the factory picks the Linux implementation, and that its
 * launch splits the arguments string, drops empty arguments, returns despite heavy output and
 * reports failure as false. The argument tests run a temporary shell script that records what it
 * received in a sibling file.
 */
package swt.elevate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LinuxTest {

	private final ElevatedProgram program = ElevatedProgramFactory.getElevatedProgram();

	/** Launches a script that writes each argument it gets on a line of its own, and reads them back. */
	private List<String> argumentsReceived(String arguments) throws Exception {
		Path script = Files.createTempFile("args", ".sh");
		// This path must match the script's redirect to "$0.out", since $0 is the script path
		// handed to launch.
		Path out = Path.of(script + ".out");
		Files.writeString(script, "#!/bin/sh\nfor a do echo \"$a\"; done > \"$0.out\"\n");
		script.toFile().setExecutable(true);
		try {
			assertTrue(program.launch("Test", script.toString(), arguments));
			return Files.readAllLines(out);
		} finally {
			Files.delete(script);
			Files.deleteIfExists(out);
		}
	}

	@Test
	public void factoryGivesLinuxWhereGksuIsOnPath() {
		assertTrue(program instanceof Linux);
	}

	@Test
	public void launchSplitsArgumentsOnSpacesOutsideQuotes() throws Exception {
		assertEquals(Arrays.asList("a", "b c", "d e"), argumentsReceived("a \"b c\" 'd e'"));
	}

	@Test
	public void launchHandsNoEmptyArgument() throws Exception {
		assertEquals(Arrays.asList(), argumentsReceived(""));
		assertEquals(Arrays.asList("x"), argumentsReceived("x "));
	}

	@Test(timeout = 30000)
	public void launchReturnsWhenTheProgramWritesMuch() {
		// The script writes a million bytes to stdout and then to stderr, and the timeout fails
		// the test if launch has not returned within 30 seconds.
		assertTrue(program.launch("Test", "/bin/sh", "-c 'head -c 1000000 /dev/zero; head -c 1000000 /dev/zero >&2'"));
	}

	@Test
	public void launchAnswersFalseWhenTheProgramFailsOrIsMissing() {
		// Covers both a program that exits with a failure status and a path that does not exist.
		assertFalse(program.launch("Test", "/bin/false", null));
		assertFalse(program.launch("Test", "/nonexistent/program", null));
	}

}
