/*
 * Picks the launcher from the SWT platform: Win32 on win32, Linux on gtk only when gksu exists,
 * otherwise null.
 */
package swt.elevate;

import org.eclipse.swt.SWT;

public class ElevatedProgramFactory {

	public static ElevatedProgram getElevatedProgram() {
		if ("win32".equals(SWT.getPlatform())) {
			return new Win32();
		} else if ("gtk".equals(SWT.getPlatform()) && Linux.hasGksu()) {
			return new Linux();
		} else {
			return null;
		}
	}
	
}
