/*
 * Holds one shared, bounded queue of PrimeCalculatorTask objects that both SHandler and this
 * receiver fill. When a "framesizemessage" arrives and SendFacade reports this node as primary,
 * the oldest queued task is taken and sent back with wReply for that message. Progress strings and
 * other payloads cause nothing beyond printing.
 */
package pelrera.handler3s;

import java.io.Serializable;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import pelrera.PrimeCalculatorTask;
import pelrera.SendFacade;

import org.apache.log4j.Logger;
import org.jgroups.Address;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;
import org.jgroups.View;

public class WHandler extends ReceiverAdapter {

    private static Logger logger = Logger.getLogger(WHandler.class.getName());

    /**
     * Prevent "new" from outside this class
     */
    private WHandler() {

    }

    /**
     * Capacity of the task queue, and also the point at which put starts to block.
     */
    private final int QUEUE_SIZE = 10000;

    /**
     * Public and shared with SHandler, which puts tasks into it. Items come out oldest first.
     */
    public final BlockingQueue<Object> taskQueue = new ArrayBlockingQueue<>(QUEUE_SIZE);

    /**
     * Created at class load, so SHandler and this class always reach the same queue.
     */
    private static WHandler instance = new WHandler();

    public static WHandler getInstance() {
        return instance;
    }

    @Override
    public void receive(Message msg) {

        System.out.println("LinkedList size = " + taskQueue.size());

        Object o = msg.getObject();

        System.out.println("m: " + getClass().getName() + "::" + msg.getObject().toString());

        // The payload must equal this exact string, so a "framesizemessage" that also contains
        // other text falls through to the other branches.
        if (msg.getObject().equals("framesizemessage")) {
            try {

                // Only the primary node hands out tasks, so a request is answered once even if
                // several nodes receive it.
                if (SendFacade.getInstance().isPrimary()) {
                    // take waits until a task is queued, and this receive call does not return
                    // until one arrives.
                    Object obj = taskQueue.take();
                    if (obj != null) {
                        SendFacade.getInstance().wReply(msg, (Serializable) obj);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (o instanceof PrimeCalculatorTask) {
            // put blocks while the queue holds 10000 entries, as in SHandler, so no task is dropped.
            try {
                taskQueue.put(o);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        } else if (o.toString().indexOf("progress") > -1) {
            // progress messages are ignored
        }
    }

    @Override
    public void suspect(Address suspected_mbr) {
        System.out.println("suspect: " + suspected_mbr.toString());
    }

    @Override
    public void viewAccepted(View new_view) {
        System.out.println("new_view " + new_view.printDetails());
    }
}
