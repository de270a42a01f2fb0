/*
 * Loads the touchpanel_autotest native library on class initialization and exposes two native
 * touch-panel result queries.
 */
package com.oppo.autotest.lcd;

public class TPTestUtil
{
	static {
	    System.loadLibrary("touchpanel_autotest");
	}
	public static native boolean getTpTestResult();
	public static native int getTpUpdateResult();
}
