/*
 * Models one incoming request as a FrameHead plus an untyped payload. Every getter and setter
 * delegates to the head created in the constructor, so the head is never null. The payload's type
 * depends on the command; for example, FMRadioManager unboxes it as an Integer station.
 */
package com.oppo.autotest.data;

public class RequestFrame
{	
	private FrameHead frameHead;
	private Object frameData;
	public final static int FRAME_HEAD_LENGTH = 14;
	/**
	 * Values for eofTag: 1 marks the last frame, and 0 marks any earlier one.
	 */
	public final static byte EOF_FLAG_FALSE = 0;
	public final static byte EOF_FLAG_TRUE = 1;
	
	public RequestFrame()
	{
		frameHead = new FrameHead();
	}
	
	public byte getDataType()
	{
		return frameHead.dataType;
	}

	public int getCmdType()
	{
		return frameHead.cmdType;
	}

	public int getDataLength()
	{
		return frameHead.dataLength;
	}

	public byte getEofTag()
	{
		return frameHead.eofTag;
	}

	public int getRecordNum()
	{
		return frameHead.recordNum;
	}

	public Object getFrameData()
	{
		return frameData;
	}

	public void setDataType(byte dataType)
	{
		frameHead.dataType = dataType;
	}

	public void setCmdType(int cmdType)
	{
		frameHead.cmdType = cmdType;
	}

	public void setDataLength(int dataLength)
	{
		frameHead.dataLength = dataLength;
	}

	public void setEofTag(byte eofTag)
	{
		frameHead.eofTag = eofTag;
	}

	public void setRecordNum(int recordNum)
	{
		frameHead.recordNum = recordNum;
	}
	
	public void setFrameData(Object data)
	{
		this.frameData = data;
	}
}
