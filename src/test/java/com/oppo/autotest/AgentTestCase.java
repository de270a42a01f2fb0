package com.oppo.autotest;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.oppo.autotest.constants.Constants;
import com.oppo.autotest.host.AgentHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Boots the app through the start's host, and talks to it as the PC tool does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AgentTestCase {

    protected final Application app = RuntimeEnvironment.getApplication();

    protected AgentHost host;

    @Before
    public void startAgent() {
        host = new AgentHost();
        host.start();
    }

    @After
    public void stopAgent() {
        broadcast(new Intent(Constants.STOP_CMD));
    }

    /** Sends a broadcast as the system or another app would, and lets the app take it. */
    protected void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        host.pump();
    }

    /** Waits up to two seconds for the app's threads to bring the condition about, doing the system's work meanwhile. */
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            host.pump();
        }
    }

    /** The answer frame: success byte, then the data as BufferWrapper wrote it. */
    protected static final class Answer {
        public boolean success;
        public ByteBuffer data;

        public String string() {
            byte[] bytes = new byte[data.getInt()];
            data.get(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    protected Answer send(int cmd) throws IOException {
        return send(cmd, null);
    }

    /** Sends one request frame (an int after the head when data is given) and reads the answer. */
    protected Answer send(int cmd, Integer data) throws IOException {
        try (Socket socket = new Socket("127.0.0.1", Constants.PORT)) {
            socket.setSoTimeout(5000);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeByte(data == null ? 0 : 1);
            out.writeInt(cmd);
            out.writeInt(data == null ? 0 : 4);
            out.writeByte(1);
            out.writeInt(0);
            if (data != null) {
                out.writeInt(data);
            }
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            in.readByte();
            assertEquals("cmdType echoed", cmd, in.readInt());
            int length = in.readInt();
            in.readByte();
            in.readInt();
            byte[] body = new byte[Math.max(length, 1)];
            in.readFully(body);
            Answer answer = new Answer();
            answer.success = body[0] == 1;
            answer.data = ByteBuffer.wrap(body, 1, body.length - 1);
            return answer;
        }
    }
}
