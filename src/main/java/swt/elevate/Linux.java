/*
 * Runs a program as root through gksu, passing a task description and the caller's argument string
 * split into separate tokens. launch first checks that gksu is on the search path, then builds the
 * gksu command line. It waits for the process and reports success only on exit status zero.
 * decorateButton leaves the button unchanged.
 */
package swt.elevate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Button;

public class Linux implements ElevatedProgram {

	public void decorateButton(Button button) {
		// do nothing
	}

	public boolean launch(String taskName, String executable, String arguments) {
		if (!hasGksu()) {
			return false;
		}
		
		String args[] = splitArguments(arguments);
		
		// Seven fixed slots hold gksu, the user option, the user, the description option, the task
		// name, the end-of-options marker and the executable; the split arguments follow them.
		String cmd[] = new String[7 + args.length];
		cmd[0] = "gksu";
		cmd[1] = "-u";
		cmd[2] = "root";
		cmd[3] = "-D";
		cmd[4] = taskName;
		cmd[5] = "--";
		cmd[6] = executable;
		if (args.length > 0)
			System.arraycopy(args, 0, cmd, 7, cmd.length - 7);
		
		Process process = null;
		try {
			// Output is discarded, so a program that writes much cannot block on a full pipe.
			process = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		} catch (IOException e) {
			return false;
		}

		try {
			if (process.waitFor() == 0) {
				return true;
			} else {
				return false;
			}
		} catch (InterruptedException e) {
			return false;
		}
	}

	/**
	 * For example, a "b c" 'd' yields a, b c and d.
	 */
	private static String[] splitArguments(String arguments) {
		// splits on spaces outside of quotes, removing the quote characters
		if (arguments == null) { return new String[0]; }
		
		StringBuffer cmd = new StringBuffer(arguments);
		List<String> list = new ArrayList<String>();
		boolean inQuotes = false;
		boolean inSingleQuotes = false;
		int start = 0;
		for (int i = 0; i < cmd.length(); i++) {
			char c = cmd.charAt(i);
			if (c == '\'') {
				inSingleQuotes = !inSingleQuotes;
				// Deleting the quote shifts later characters left, so i steps back to read the
				// same index again.
				cmd.deleteCharAt(i--);
			}
			if (inSingleQuotes) {
				continue;
			}
			if (c == '"') {
				inQuotes = !inQuotes;
				cmd.deleteCharAt(i--);
			}
			// An empty token between adjacent spaces is skipped by the i > start check.
			if (c == ' ' && !inQuotes) {
				if (i > start) {
					list.add(cmd.substring(start, i));
				}
				start = i + 1;
			}
		}
		// The remainder is added only when it is not empty, as in the loop.
		if (cmd.length() > start)
			list.add(cmd.substring(start));
		return list.toArray(new String[list.size()]);
	}
	
	public static boolean hasGksu() {
		Process process = null;
		try {
			// which exits with zero only when gksu was found on the search path.
			process = Runtime.getRuntime().exec("which gksu");
		} catch (IOException e) {
			return false;
		}

		try {
			if (process.waitFor() == 0) {
				return true;
			} else {
				return false;
			}
		} catch (InterruptedException e) {
			return false;
		}
	}
	
}
