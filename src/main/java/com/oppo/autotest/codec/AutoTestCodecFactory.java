/*
 * Supplies the MINA codec pair for a session: AutoTestRequestDecoder turns incoming bytes into
 * RequestFrame objects, and AutoTestResponseEncoder turns ResponseFrame objects back into bytes.
 * Each call builds a new instance.
 */
package com.oppo.autotest.codec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class AutoTestCodecFactory implements ProtocolCodecFactory {

    @Override
    public ProtocolDecoder getDecoder(IoSession session) throws Exception {
        return new AutoTestRequestDecoder();
    }

    @Override
    public ProtocolEncoder getEncoder(IoSession session) throws Exception {
        return new AutoTestResponseEncoder();
    }
}
