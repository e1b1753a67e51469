/*
 * Contract for marking a button and launching a program, reporting success.
 */
package swt.elevate;

import org.eclipse.swt.widgets.Button;

public interface ElevatedProgram {

	public void decorateButton(Button button);
	
	public boolean launch(String taskName, String executable, String arguments);

}
