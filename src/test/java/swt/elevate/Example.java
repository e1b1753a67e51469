/*
 * Opens a window with a single button that, when pressed, launches the executable named on the
 * command line through the platform's elevation method and prints whether the launch succeeded. If
 * no elevation method is available, it exits before creating any window.
 */
package swt.elevate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Runs a program with elevated rights from a button, as an SWT program does.
 * Arguments: the executable, then optionally the arguments string.
 */
public class Example {

	public static void main(String[] args) {
		// Requires at least one command-line argument; with none, this throws
		// ArrayIndexOutOfBoundsException before anything else runs.
		final String executable = args[0];
		final String arguments = args.length > 1 ? args[1] : null;
		final ElevatedProgram program = ElevatedProgramFactory.getElevatedProgram();
		// The factory can return null, so this check must come before any SWT resources are
		// created.
		if (program == null) {
			System.out.println("No elevation method is available.");
			return;
		}

		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setLayout(new FillLayout());
		Button button = new Button(shell, SWT.PUSH);
		button.setText("Run " + executable);
		program.decorateButton(button);
		button.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				System.out.println("launched: " + program.launch("Example", executable, arguments));
			}
		});
		shell.pack();
		shell.open();
		// The usual SWT event loop dispatches events and sleeps when idle until the window closes,
		// and only then is the display released.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

}
