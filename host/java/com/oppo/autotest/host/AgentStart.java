package com.oppo.autotest.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its host as a phone does. START_CMD starts the agent, which
 * serves 127.0.0.1:54654 until STOP_CMD or command 15 stops it, or the process is interrupted.
 * Run by the README's start command; `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentStart {

    @Test
    public void serve() throws InterruptedException {
        AgentHost host = new AgentHost();
        host.start();
        host.serve();
    }
}
