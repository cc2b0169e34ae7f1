/*
 * Starts server nodes and checks four things. The server queues a submitted task and hands it only
 * to the worker that asks. It hands out nothing when another member heads the W view. It prints
 * the address of a member that joins. Inside this JVM, its M handler prints every message except
 * "progress" ones.
 */
package pelrera;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.jgroups.Message;
import org.junit.Test;

public class ServerTest extends ClusterTestBase {

    @Test
    public void queuesATaskAndSendsItToTheAskingWorkerAlone() throws Exception {
        Node server = start("server");
        // The count of 3 matches the three groups the server joins. This waits until all three
        // views have been printed before members join.
        server.await(".*new_view.*", 3);
        Member submitter = join("S");
        Member worker = join("W");
        submitter.channel.send(null, null, new PrimeCalculatorTask());
        server.await("WHandler size: 1", 1);
        worker.channel.send(null, null, "framesizemessage");
        Message task = worker.next(PrimeCalculatorTask.class::isInstance);
        // The task's destination is the asking worker's address, so it was sent only to that
        // worker, not multicast.
        assertEquals(worker.channel.getAddress(), task.getDest());
        server.await("m: pelrera.handler3s.WHandler::framesizemessage", 1);
    }

    @Test
    public void answersNoRequestWhenAnotherMemberIsPrimary() throws Exception {
        // Joining W before the server starts makes this member first in the W view. The server's
        // isPrimary is then false.
        Member primary = join("W");
        Node server = start("server");
        server.await(".*new_view.*", 3);
        Member submitter = join("S");
        submitter.channel.send(null, null, new PrimeCalculatorTask());
        server.await("WHandler size: 1", 1);
        primary.channel.send(null, null, "framesizemessage");
        // One sender's messages are handled in order: once "ping" is printed, the request is done.
        primary.channel.send(null, null, "ping");
        server.await("m: pelrera.handler3s.WHandler::ping", 1);
        submitter.channel.send(null, null, new PrimeCalculatorTask());
        // A queue size of 2 proves the first task was not handed out in answer to the request.
        server.await("WHandler size: 2", 1);
    }

    @Test
    public void printsTheNewViewWhenAMemberJoins() throws Exception {
        Node server = start("server");
        server.await(".*new_view.*", 3);
        Member member = join("M");
        // "\\s*" allows whitespace before the member's address on the printed line.
        server.await("\\s*" + member.channel.getAddress(), 1);
    }

    @Test
    public void managerHandlerSkipsProgressAndPrintsTheRest() {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Redirects the console so that what the handler prints can be captured. The finally block
        // restores it even if receive throws.
        System.setOut(new PrintStream(printed, true));
        try {
            pelrera.handler3s.MHandler handler = new pelrera.handler3s.MHandler();
            handler.receive(new Message(null, null, "progress 42"));
            handler.receive(new Message(null, null, "done"));
        } finally {
            System.setOut(console);
        }
        // Only the "done" line is expected. The "progress 42" message must print nothing.
        assertEquals("m: pelrera.handler3s.MHandler::done" + System.lineSeparator(), printed.toString());
    }
}
