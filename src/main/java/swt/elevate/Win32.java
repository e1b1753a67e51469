/*
 * Launches a program on Windows through ShellExecuteEx with the runas verb, which asks the user to
 * approve elevation, and puts the shield icon on a button. launch copies the file, verb and
 * argument strings into zero-filled process-heap buffers and points a SHELLEXECUTEINFO at them. It
 * calls the shell, then frees the buffers.
 */
package swt.elevate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.SHELLEXECUTEINFO;
import org.eclipse.swt.internal.win32.TCHAR;
import org.eclipse.swt.widgets.Button;

public class Win32 implements ElevatedProgram {

	public void decorateButton(Button button) {
		// BCM_SETSHIELD is BCM_FIRST plus 0x000C; an lParam of 1 turns the shield on.
		int BCM_SETSHIELD = OS.BCM_FIRST + 0x000C;
		OS.SendMessageW(button.handle, BCM_SETSHIELD, 0, 0x00000001);
	}
	
	public boolean launch(String taskName, String executable, String arguments) {
		if (executable == null) SWT.error(SWT.ERROR_NULL_ARGUMENT);
		int hHeap = OS.GetProcessHeap();
		
		// set the file executable
		TCHAR lpFile = new TCHAR(0, executable, true);
		// A TCHAR built with terminate set to true counts its trailing null, so the copied bytes
		// include it.
		int byteCount = lpFile.length() * TCHAR.sizeof;
		int /*long*/ pFile = OS.HeapAlloc(hHeap, OS.HEAP_ZERO_MEMORY, byteCount);
		OS.MoveMemory(pFile, lpFile, byteCount);

		// set the verb (action)
		TCHAR lpVerb = new TCHAR(0, "runas", true);
		int vByteCount = lpVerb.length() * TCHAR.sizeof;
		int /*long*/ pVerb = OS.HeapAlloc(hHeap, OS.HEAP_ZERO_MEMORY, vByteCount);
		OS.MoveMemory(pVerb, lpVerb, vByteCount);

		// set the arguments
		TCHAR lpParameters = new TCHAR(0, arguments == null ? "" : arguments, true);
		int aByteCount = lpParameters.length() * TCHAR.sizeof;
		int /*long*/ aParameters = OS.HeapAlloc(hHeap, OS.HEAP_ZERO_MEMORY, aByteCount);
		OS.MoveMemory(aParameters, lpParameters, aByteCount);

		// do it
		SHELLEXECUTEINFO info = new SHELLEXECUTEINFO();
		info.cbSize = SHELLEXECUTEINFO.sizeof;
		info.lpFile = pFile;
		info.lpVerb = pVerb;
		info.lpParameters = aParameters;
		info.nShow = OS.SW_SHOW;

		// The buffers must stay allocated until this returns, since info holds only their
		// addresses.
		boolean result = OS.ShellExecuteEx(info);

		if (pFile != 0) OS.HeapFree(hHeap, 0, pFile);
		if (pVerb != 0) OS.HeapFree(hHeap, 0, pVerb);
		if (aParameters != 0) OS.HeapFree(hHeap, 0, aParameters);

		return result;
	}

}
