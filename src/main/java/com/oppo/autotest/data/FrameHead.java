package com.oppo.autotest.data;

public class FrameHead
{
	public byte dataType;
	public int cmdType;
	public int dataLength;
	public byte eofTag;//if is last frame, eofTag is 1, otherwise eofTag is 0
	public int recordNum;
}
