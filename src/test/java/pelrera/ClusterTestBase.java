/*
 * Lets tests run real nodes as child JVMs of pelrera.Main and take part in groups through channels
 * inside this JVM. start builds a java command from this JVM's java.home, class path, bind address
 * and IPv4 setting, and writes the child's combined output to a temp file that Node.await polls.
 * join makes a Member that queues every message and joins through SendFacade.join, so it gets the
 * same transport settings as the nodes. Both record what they create, so stopNodes can end the
 * processes and then close the channels after each test.
 */
package pelrera;

import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;
import org.junit.After;

/**
 * Starts nodes as the README does, one JVM of pelrera.Main each, and joins groups as a plain
 * member, all on this JVM's loopback setting; each test's nodes and channels end after it.
 */
public abstract class ClusterTestBase {

    /**
     * One deadline of 30 seconds, shared by Node.await and Member.next.
     */
    private static final long TIMEOUT_MS = 30000;

    private final List<Process> processes = new ArrayList<>();
    private final List<JChannel> channels = new ArrayList<>();

    @After
    public void stopNodes() throws InterruptedException {
        for (Process process : processes) {
            // waitFor blocks until the child has really exited, so no node from one test lingers
            // into the next.
            process.destroy();
            process.waitFor();
        }
        for (JChannel channel : channels) {
            channel.close();
        }
    }

    protected Node start(String... args) throws Exception {
        // Passing this JVM's bind address and IP stack setting puts the child nodes on the same
        // network setup as the members joined here, so they can find each other.
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Djgroups.bind_addr=" + System.getProperty("jgroups.bind_addr"),
                "-Djava.net.preferIPv4Stack=" + System.getProperty("java.net.preferIPv4Stack"),
                "-cp", System.getProperty("java.class.path"), "pelrera.Main"));
        command.addAll(Arrays.asList(args));
        File output = File.createTempFile("node", ".out");
        // The file is removed only when the test JVM exits, not after each test.
        output.deleteOnExit();
        // Merging stderr into stdout puts log lines and the usage text in the same file, so await
        // can match either.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
        processes.add(process);
        return new Node(process, output);
    }

    protected Member join(String group) throws Exception {
        Member member = new Member();
        channels.add(member.channel);
        // The member is its own receiver, so every message on the group lands in its received
        // queue.
        SendFacade.join(member.channel, member, group);
        return member;
    }

    protected static class Node {

        final Process process;
        final File output;

        Node(Process process, File output) {
            this.process = process;
            this.output = output;
        }

        /** Waits until at least count lines that the node printed match regex. */
        void await(String regex, int count) throws Exception {
            // Rereads the whole file every 50 ms and counts all matching lines from the start. A
            // line already matched earlier still counts, so await(x, 1) returns at once if x was
            // ever printed.
            for (long end = System.currentTimeMillis() + TIMEOUT_MS; System.currentTimeMillis() < end;) {
                // String.matches must match the entire line, which is why callers wrap partial
                // patterns in ".*".
                if (Files.readAllLines(output.toPath()).stream().filter(line -> line.matches(regex)).count() >= count) {
                    return;
                }
                Thread.sleep(50);
            }
            // The failure message includes the full output, to help diagnose a node that never
            // printed the line.
            fail("no " + count + " lines matching " + regex + " in " + Files.readAllLines(output.toPath()));
        }
    }

    protected static class Member extends ReceiverAdapter {

        final JChannel channel;
        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();

        Member() throws Exception {
            channel = new JChannel();
        }

        @Override
        public void receive(Message msg) {
            // This runs on a JGroups thread. The queue is unbounded, so add never blocks that
            // thread.
            received.add(msg);
        }

        /** Waits for the next received message whose payload matches, skipping the others. */
        Message next(Predicate<Object> payload) throws InterruptedException {
            for (long end = System.currentTimeMillis() + TIMEOUT_MS; System.currentTimeMillis() < end;) {
                // Waits only for the time left before the deadline. A message whose payload does
                // not match is taken off the queue and lost, so a later next call cannot see it.
                Message msg = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                if (msg != null && payload.test(msg.getObject())) {
                    return msg;
                }
            }
            // Ends the test with an error that names the group.
            throw new AssertionError("no matching message on " + channel.getClusterName());
        }
    }
}
