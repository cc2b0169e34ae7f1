/*
 * Hands each received PrimeCalculatorTask to the shared WHandler queue, where it waits until a
 * work request takes it. All other payloads, suspected members and new views are printed.
 */
package pelrera.handler3s;

import pelrera.PrimeCalculatorTask;

import org.apache.log4j.Logger;
import org.jgroups.Address;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;
import org.jgroups.View;

public class SHandler extends ReceiverAdapter {
    
    private static Logger logger = Logger.getLogger(SHandler.class.getName());
    
    @Override
    public void receive(Message msg) {

        Object task = msg.getObject();
        if (task instanceof PrimeCalculatorTask) {
            try {
                // Blocks while the queue already holds 10000 tasks. If the thread is interrupted,
                // the stack trace is printed and that task is not queued.
                WHandler.getInstance().taskQueue.put(task);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // The size is read after the put, and a concurrent take in WHandler can already have
            // changed it.
            System.out.println("WHandler size: " + WHandler.getInstance().taskQueue.size());
        } else {
            System.out.println("m: " + getClass().getName() + "::" + msg.getObject().toString());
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
