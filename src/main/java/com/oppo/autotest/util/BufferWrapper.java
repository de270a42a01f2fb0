/*
 * Wraps a MINA IoBuffer to write and read a binary message format. Integers, longs, shorts and
 * booleans are written as fixed-width values, with null written as zero. Strings and blobs are
 * written as a four-byte length followed by that many bytes. Callers write a frame head with
 * putFrameHead, then append payload with putResponseData, and each of those calls rewrites the
 * head's data length field in place from the current position. Reads must follow the same field
 * order as the writes, and length-prefixed reads check the remaining bytes before allocating.
 */
package com.oppo.autotest.util;

import android.util.Log;

import com.oppo.autotest.data.ChargeInfo;
import com.oppo.autotest.data.FrameHead;
import com.oppo.autotest.data.GpsInfo;
import com.oppo.autotest.data.RequestFrame;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import org.apache.mina.core.buffer.IoBuffer;

public class BufferWrapper {

	private static final String TAG = "BufferWrapper";
	/**
	 * The wrapped buffer; every method reads or moves its single shared position, so calls must
	 * follow the message's field order exactly.
	 */
	private IoBuffer ioBuffer = null;

	public BufferWrapper(int capacity) {
		ioBuffer = IoBuffer.allocate(capacity);
		// Auto-expand lets writes grow past the initial capacity instead of overflowing.
		ioBuffer.setAutoExpand(true);
		ioBuffer.setAutoShrink(true);

	}

	public BufferWrapper(IoBuffer ioUiBuffer) {
		// Uses the given buffer as it is, keeping its position, limit and expand settings.
		ioBuffer = ioUiBuffer;
	}

	public BufferWrapper putInt(Integer intValue) {
		// Null is written as 0, so a reader cannot tell a null from a real zero.
		if (intValue == null)
			ioBuffer.putInt(0);
		else
			ioBuffer.putInt(intValue);
		return this;
	}

	public BufferWrapper put(String[] data) {
		for (String str : data) {
			putString(str);
		}
		return this;
	}


	public BufferWrapper putString(String str) {
		// Null and empty both write length 0, which getString reads back as null. Otherwise the
		// UTF-8 byte count is written, not the char count: "héllo" is 5 chars but writes length 6
		// followed by 6 bytes.
		if (str == null || str.length() <= 0) {
			putInt(0);
		} else {
			byte[] strByte = null;
			try {
				strByte = str.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (strByte != null) {
				putInt(strByte.length);
				ioBuffer.put(strByte);
			}
		}
		return this;
	}

	public BufferWrapper putLong(Long longValue) {
		if (longValue == null)
			ioBuffer.putLong(0);
		else
			ioBuffer.putLong(longValue);
		return this;
	}

	public BufferWrapper putBoolean(Boolean booleanValue) {
		if (booleanValue == null)
			ioBuffer.put((byte) 0);
		else
			ioBuffer.put((byte) (booleanValue ? 1 : 0));
		return this;
	}

	public BufferWrapper putShort(Short shortValue) {
		if (shortValue == null)
			ioBuffer.putShort((short) 0);
		else
			ioBuffer.putShort(shortValue);
		return this;
	}

	public BufferWrapper putChar(char charValue) {
		ioBuffer.putChar(charValue);
		return this;
	}

	public BufferWrapper put(Byte byteValue) {
		if (byteValue == null)
			ioBuffer.put((byte) 0);
		else
			ioBuffer.put(byteValue);
		return this;
	}

	public BufferWrapper put(byte[] byteArrValue) {
		ioBuffer.put(byteArrValue);
		return this;
	}

	public BufferWrapper put(ByteBuffer ioUiBufferValue) {
		ioBuffer.put(ioUiBufferValue);
		return this;
	}

	public BufferWrapper put(IoBuffer ioUiBufferValue) {
		ioBuffer.put(ioUiBufferValue);
		return this;
	}

	public BufferWrapper putBlob(byte[] blobArrValue) {
		// Null and empty arrays both write length 0, which getBlob returns as null.
		if (blobArrValue == null || blobArrValue.length <= 0) {
			putInt(0);
		} else {
			putInt(blobArrValue.length);
			ioBuffer.put(blobArrValue);
		}
		return this;
	}

	public Integer getInt() {
		return ioBuffer.getInt();
	}

	public String getString() {
		int stringLength = getInt();
		// A zero or negative length reads nothing more and yields null; only the four length bytes
		// are consumed.
		if (stringLength > 0) {
			// Throws before allocating, so a corrupt length larger than the bytes left cannot
			// create an oversized array or cause a partial read.
			checkRemaining(stringLength);
			byte[] stringArr = new byte[stringLength];
			ioBuffer.get(stringArr);

			try {
				return new String(stringArr, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public Long getLong() {
		return ioBuffer.getLong();
	}

	public Boolean getBoolean() {
		// Any nonzero byte reads as true, matching the 1 that putBoolean writes.
		return ioBuffer.get() != 0;
	}

	public Short getShort() {
		return ioBuffer.getShort();
	}

	public char getChar() {
		return ioBuffer.getChar();
	}

	public Byte get() {
		return ioBuffer.get();
	}

	public BufferWrapper get(byte[] byteArrValue) {
		ioBuffer.get(byteArrValue);
		return this;
	}

	public byte[] getBlob() {
		int blobArrLength = ioBuffer.getInt();
		byte[] byteArr = null;
		if (blobArrLength > 0) {
			checkRemaining(blobArrLength);
			byteArr = new byte[blobArrLength];
			ioBuffer.get(byteArr);
		}
		return byteArr;
	}

	private void checkRemaining(int length) {
		if (length > ioBuffer.remaining()) {
			throw new BufferUnderflowException();
		}
	}

	public IoBuffer toIoBuffer() {
		return ioBuffer;
	}

	public BufferWrapper clear() {
		ioBuffer.clear();
		return this;
	}

	public int position() {
		return ioBuffer.position();
	}

	public int limit() {
		return ioBuffer.limit();
	}

	public int limit(int newLimit) {
		// Returns the limit as it is after setting, which is newLimit.
		return ioBuffer.limit(newLimit).limit();
	}

	public BufferWrapper position(int newPosition) {
		ioBuffer.position(newPosition);
		return this;
	}

	public BufferWrapper flip() {
		ioBuffer.flip();
		return this;
	}

	public BufferWrapper skip(int size) {
		ioBuffer.skip(size);
		return this;
	}

	public byte[] array() {
		return ioBuffer.array();
	}

	public String getHexDump() {
		return ioBuffer.getHexDump();
	}

	public int capacity() {
		return ioBuffer.capacity();
	}

	public BufferWrapper shrink() {
		ioBuffer.shrink();
		return this;
	}

	public BufferWrapper rewind() {
		ioBuffer.rewind();
		return this;
	}

	public BufferWrapper putFrameHead(FrameHead frameHead) {
		// The head must start at position 0, because updateDataLength overwrites the length field
		// at a fixed absolute offset.
		ioBuffer.put(frameHead.dataType);
		ioBuffer.putInt(frameHead.cmdType);
		ioBuffer.putInt(frameHead.dataLength);
		ioBuffer.put(frameHead.eofTag);
		ioBuffer.putInt(frameHead.recordNum);
		return this;
	}

	public BufferWrapper putResponseData(String data) {
		// Each putResponseData overload appends its payload and then recomputes the length over
		// everything after the head, so several calls add up to one total.
		this.putString(data);
		updateDataLength();
		udapteRecNum();
		return this;
	}

	public BufferWrapper putResponseData(Integer data) {
		this.putInt(data);
		updateDataLength();
		udapteRecNum();
		return this;
	}

	public BufferWrapper putResponseData(byte[] data) {
		this.put(data);
		updateDataLength();
		udapteRecNum();
		return this;
	}

	public BufferWrapper putResponseData(byte data) {
		// The primitive byte is boxed and goes through put(Byte).
		this.put(data);
		updateDataLength();
		udapteRecNum();
		return this;
	}

	public BufferWrapper putResponseData(int[] data) {
		for (int i : data) {
			// Each int is boxed and written through putInt.
			this.putInt(i);
		}
		updateDataLength();
		udapteRecNum();
		return this;
	}

	public BufferWrapper putResponseData(long[] data) {
		for (long i : data) {
			this.putLong(i);
		}
		updateDataLength();
		udapteRecNum();
		return this;
	}

	public BufferWrapper putResponseData(float[] data) {
		for (float i : data) {
			// Floats have no wrapper method and go straight to the buffer, four bytes each.
			this.ioBuffer.putFloat(i);
		}
		updateDataLength();
		udapteRecNum();
		return this;
	}

	public BufferWrapper putResponseData(String[] data) {
		for (String str : data) {
			this.putString(str);
		}
		updateDataLength();
		udapteRecNum();
		return this;
	}

	public BufferWrapper putResponseData(Boolean data) {
		this.putBoolean(data);
		updateDataLength();
		udapteRecNum();
		return this;
	}

	public BufferWrapper putResponseData(ChargeInfo data) {
		// Seven fields in this fixed order; a reader must consume them in the same order.
		this.putInt(data.chgrOnStatus);
		this.putInt(data.chgringType);
		this.putString(data.chgringStatus);
		this.putInt(data.chgrCur);
		this.putInt(data.battTemp);
		this.putInt(data.battVol);
		this.putInt(data.chgrVol);
		updateDataLength();
		udapteRecNum();
		return this;
	}


	public BufferWrapper putResponseData(GpsInfo data) {
		this.put(data.imei);
		this.putInt(data.PhaseRatioX1000);
		this.putInt(data.TcxoOffsetHz);
		this.putInt(data.TcxoDriftHzX1000);
		this.putInt(data.snr);
		updateDataLength();
		udapteRecNum();
		return this;
	}

	// The frame head is 14 bytes long; its data length field starts at byte 5.
	private BufferWrapper updateDataLength() {
		int oldPos = this.ioBuffer.position();
		// Payload length is everything after the head. For example, with only putString("ab")
		// after the head (4 + 2 bytes), position is FRAME_HEAD_LENGTH + 6 and dataLength is 6.
		int dataLength = oldPos - RequestFrame.FRAME_HEAD_LENGTH;
		Log.d(TAG, "position: " + oldPos + "datalength: " + dataLength);
		this.ioBuffer.position(5);
		this.ioBuffer.putInt(dataLength);
		// Restoring the position lets later writes keep appending after the payload instead of
		// overwriting the bytes that follow the length field.
		this.ioBuffer.position(oldPos);
		return this;
	}

	// The record number is left unchanged.
	private BufferWrapper udapteRecNum() {
		return this;
	}
}
