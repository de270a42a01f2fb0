/*
 * Checks the agent's socket protocol end to end against the server that AgentTestCase starts. A
 * known command is answered and an unknown one is ignored while the listener keeps running. A
 * frame split across two writes is still answered. The server also survives a repeated start and
 * closes its port on STOP_CMD.
 */
package com.oppo.autotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Build;

import com.oppo.autotest.constants.Constants;

import org.junit.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class AgentServerTest extends AgentTestCase {

    @Test
    public void startBroadcastServesSoftwareVersion() throws Exception {
        Answer answer = send(2);
        assertTrue(answer.success);
        // Command 2 answers the software version as a length-prefixed string equal to
        // Build.DISPLAY.
        assertEquals(Build.DISPLAY, answer.string());
    }

    @Test
    public void unknownCommandGetsNoAnswerAndTheSessionGoesOn() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", Constants.PORT)) {
            socket.setSoTimeout(1000);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.write(new byte[] {0, 0, 0, 0, 99, 0, 0, 0, 0, 1, 0, 0, 0, 0});
            out.flush();
            // With the one-second read timeout, a timeout is the passing case: it shows that no
            // answer came.
            try {
                socket.getInputStream().read();
                fail("an unknown command was answered");
            } catch (SocketTimeoutException expected) {
            }
        }
        // A fresh connection still gets answers after the ignored frame.
        assertTrue(send(2).success);
    }

    @Test
    public void intFrameArrivingInTwoPartsIsAnswered() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", Constants.PORT)) {
            socket.setSoTimeout(5000);
            OutputStream out = socket.getOutputStream();
            byte[] frame = {1, 0, 0, 0, 2, 0, 0, 0, 4, 1, 0, 0, 0, 0, 0, 0, 0, 7};
            out.write(frame, 0, 16);
            out.flush();
            // The pause makes the two writes reach the server separately, so the decoder must wait
            // for the last two bytes before it can answer.
            Thread.sleep(300);
            out.write(frame, 16, 2);
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            assertEquals(1, in.readByte());
            assertEquals(2, in.readInt());
        }
    }

    @Test
    public void secondStartKeepsServingAndStopClosesThePort() throws Exception {
        // A second START_CMD while the agent runs must not disturb the server already listening.
        host.start();
        assertTrue(send(2).success);
        stopAgent();
        try {
            new Socket("127.0.0.1", Constants.PORT).close();
            fail("port still open after STOP_CMD");
        } catch (ConnectException expected) {
        }
    }
}
