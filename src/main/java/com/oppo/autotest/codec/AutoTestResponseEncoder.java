/*
 * Serializes a ResponseFrame into one buffer: the frame head, a boolean success flag, then the
 * response data. The data is written by the BufferWrapper overload that matches its runtime type.
 * Null data, or data of an unlisted type, adds nothing after the flag. The filled buffer is
 * flipped and handed to MINA as a single IoBuffer write.
 */
package com.oppo.autotest.codec;

import android.util.Log;

import com.oppo.autotest.data.ChargeInfo;
import com.oppo.autotest.data.GpsInfo;
import com.oppo.autotest.data.ResponseFrame;
import com.oppo.autotest.util.BufferWrapper;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class AutoTestResponseEncoder implements ProtocolEncoder {

    private static final String TAG = "AutoTestResponseEncoder";

    @Override
    public void dispose(IoSession session) throws Exception {
        // do nothing
    }

    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        ResponseFrame responseFrame = (ResponseFrame) message;
        // Each response gets its own 4096-byte BufferWrapper. The head is put first, so the flag
        // and data follow it.
        BufferWrapper buffer = new BufferWrapper(4096);
        buffer.putFrameHead(responseFrame.getHead());
        if (responseFrame.getResponse() == null) {
            Log.d(TAG, "fail to get reponse");
        }
        //put reponse status
        buffer.putBoolean(responseFrame.getResponse().success);
        //put response data
        Object data = responseFrame.getResponse().responseData;
        // The listed types are disjoint, so at most one branch runs and their order does not
        // matter. For example, a ChargeInfo from the charger command and an Integer count from the
        // call-log command each select their own overload.
        if (data != null) {
            if (data instanceof String) {
                buffer.putResponseData((String) data);
            } else if (data instanceof Integer) {
                buffer.putResponseData((Integer) data);
            } else if (data instanceof Boolean) {
                buffer.putResponseData((Boolean) data);
            } else if (data instanceof int[]) {
                buffer.putResponseData((int[]) data);
            } else if (data instanceof long[]) {
                buffer.putResponseData((long[]) data);
            } else if (data instanceof Byte) {
                // The cast unboxes the Byte so that the byte overload is chosen.
                buffer.putResponseData((byte) data);
            } else if (data instanceof ChargeInfo) {
                buffer.putResponseData((ChargeInfo) data);
            } else if (data instanceof GpsInfo) {
                buffer.putResponseData((GpsInfo) data);
            } else if (data instanceof float[]) {
                buffer.putResponseData((float[]) data);
            } else if (data instanceof String[]) {
                buffer.putResponseData((String[]) data);
            }
        }

        // Called only after all puts and before the buffer is converted and written.
        buffer.flip();
        out.write(buffer.toIoBuffer());
    }

}
