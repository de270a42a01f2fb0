/*
 * Exposes a lazily created singleton whose open, action, close and getData calls are native
 * methods backed by the autotest_oppo library, which is loaded once when the class initializes.
 */
package com.oppo.autotest.sensors;

public class Controller {
	public static final int LED_RED = 1;
	public static final int LED_GREEN = 2;
	public static final int LED_BLUE = 3;
	static {  
		System.loadLibrary("autotest_oppo");   
		} 
	private static Controller instance;

	/**
	 * single instance
	 */
	public static synchronized Controller getInstance(){
		if(instance==null){
			instance = new Controller();
		}
		return instance;
	}
	
	private Controller(){
		
	}
	
	/**
	 * open device
	 */
	public native int open(String leddev);
	
	public native int action(int mode);
	
	public native int close();
	
	public native int[] getData();
}
