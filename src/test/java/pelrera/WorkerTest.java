/*
 * Starts a worker with members of M and W in this JVM. It waits for the worker's first
 * "framesizemessage" request and sends a task addressed to that worker alone. It then expects
 * "progress 0" through "progress 99" on M, in order, and a fresh request from the same worker.
 */
package pelrera;

import static org.junit.Assert.assertEquals;

import org.jgroups.Message;
import org.junit.Test;

public class WorkerTest extends ClusterTestBase {

    @Test
    public void asksForWorkReportsProgressForATaskAndAsksAgain() throws Exception {
        Member manager = join("M");
        Member server = join("W");
        start("worker");
        Message ask = server.next("framesizemessage"::equals);
        server.channel.send(ask.getSrc(), null, new PrimeCalculatorTask());
        for (int i = 0; i < 100; i++) {
            // Taking every message with o -> true means any other message arriving on M first
            // breaks the expected order.
            assertEquals("progress " + i, manager.next(o -> true).getObject());
        }
        assertEquals(ask.getSrc(), server.next("framesizemessage"::equals).getSrc());
    }
}
