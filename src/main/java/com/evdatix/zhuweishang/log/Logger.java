/*
 * Declares ten methods under five names, each taking a tag and message string and returning an
 * int, with every name also overloaded to take a Throwable.
 */
package com.evdatix.zhuweishang.log;

public interface Logger {

	public int d(String TAG, String MSG);
	
	public int d(String TAG, String MSG, Throwable tr);
	
	public int e(String TAG, String MSG);
	
	public int e(String TAG, String MSG, Throwable tr);
	
	public int i(String TAG, String MSG);

	public int i(String TAG, String MSG, Throwable tr);

	public int v(String TAG, String MSG);

	public int v(String TAG, String MSG, Throwable tr);
	
	public int w(String TAG, String MSG);

	public int w(String TAG, String MSG, Throwable tr);
	
}
