/*
 * Cuts the incoming byte stream into RequestFrame objects. Each frame has a fixed header of type,
 * command, length, end tag and record number, plus one trailing int when the type byte equals
 * DataType.DATA_INT. Partial frames stay buffered by CumulativeProtocolDecoder until enough bytes
 * arrive.
 */
package com.oppo.autotest.codec;

import com.oppo.autotest.constants.DataType;
import com.oppo.autotest.data.RequestFrame;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class AutoTestRequestDecoder extends CumulativeProtocolDecoder {

    /**
     * A frame needs FRAME_HEAD_LENGTH bytes, or that plus Integer.BYTES when it is a DATA_INT
     * frame. The type byte is peeked with an absolute get, so the length check consumes nothing.
     * Returning false tells MINA to keep the bytes and call again when more arrive. Returning true
     * after consuming one frame lets MINA call again on any bytes still left.
     */
    @Override
    protected boolean doDecode(IoSession session, IoBuffer buffer,
            ProtocolDecoderOutput out) throws Exception {
        //can read a total command: the head, and an int after it when dataType is DATA_INT
        if (buffer.remaining() >= RequestFrame.FRAME_HEAD_LENGTH && (buffer.get(buffer.position()) != DataType.DATA_INT
                || buffer.remaining() >= RequestFrame.FRAME_HEAD_LENGTH + Integer.BYTES)) {
            //read head
            byte dataType = buffer.get(); // 1
            int cmdType = buffer.getInt(); // 4
            int dataLength = buffer.getInt(); // 4
            byte eofTag = buffer.get(); // 1
            int recordNum = buffer.getInt(); // 4

            //read Data
            RequestFrame request = new RequestFrame();
            request.setDataType(dataType);
            request.setCmdType(cmdType);
            request.setDataLength(dataLength);
            request.setEofTag(eofTag);
            request.setRecordNum(recordNum);
            // Only DATA_INT frames carry a payload read here; frames of other types are emitted
            // with no frame data.
            if (dataType == DataType.DATA_INT) {
                request.setFrameData(buffer.getInt());
            }
            out.write(request);
            return true;
        }
        return false;
    }

}
