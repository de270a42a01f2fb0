/*
 * Outcome of a command: success stays false and responseData stays null until a handler sets them.
 */
package com.oppo.autotest.data;

public class ResponseResult
{		
	public boolean success;
	public Object responseData;
	
	public ResponseResult()
	{
	}
}
