/*
 * Pairs a response result with a new FrameHead that carries only the command and data type; its
 * other head fields stay zero.
 */
package com.oppo.autotest.data;

public class ResponseFrame
{
	private FrameHead head;
	private ResponseResult response;
	
	public ResponseFrame(int cmdType, byte dataType, ResponseResult response)
	{
		head = new FrameHead();
		this.response = response;
		head.cmdType = cmdType; 
		head.dataType = dataType;
	}
	
	public FrameHead getHead()
	{
		return head;
	}
	
	public ResponseResult getResponse()
	{
		return response;
	}
}
