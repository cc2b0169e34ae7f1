/*
 * Runs a manager node against members of S, W and M created in this JVM. The first test checks
 * that the node submits the requested tasks on S and prints lines for messages on M and W. The
 * second checks that an unknown kind prints the usage line and exits with status 1.
 */
package pelrera;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ManagerTest extends ClusterTestBase {

    @Test
    public void submitsTasksAndPrintsProgressAndWorkerTraffic() throws Exception {
        Member server = join("S");
        Member worker = join("W");
        Member progress = join("M");
        Node manager = start("manager", "2");
        // There are two calls because the manager was started with a count of 2. Any other payload
        // on S is skipped.
        server.next(PrimeCalculatorTask.class::isInstance);
        server.next(PrimeCalculatorTask.class::isInstance);
        progress.channel.send(null, null, "progress 7");
        manager.await("m: pelrera.handler1m.MHandler::progress 7", 1);
        worker.channel.send(null, null, "framesizemessage");
        manager.await("m: pelrera.handler1m.WHandler::framesizemessage", 1);
    }

    @Test
    public void anUnknownNodeKindPrintsTheUsageAndFails() throws Exception {
        Node node = start("nobody");
        assertEquals(1, node.process.waitFor());
        node.await("usage: .*", 1);
    }
}
