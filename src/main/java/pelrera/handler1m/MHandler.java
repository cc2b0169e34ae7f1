/*
 * Handles events from a group channel by printing each received message, each suspected member and
 * each new membership view to standard output. There is a single shared instance, created eagerly
 * and reached through getInstance.
 */
package pelrera.handler1m;

import org.apache.log4j.Logger;
import org.jgroups.Address;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;
import org.jgroups.View;

public class MHandler extends ReceiverAdapter {

    private static Logger logger = Logger.getLogger(MHandler.class.getName());

    /**
     * Built when the class loads, so getInstance never returns null and every caller gets the same
     * receiver.
     */
    private static MHandler instance = new MHandler();

    public static MHandler getInstance() {
        return instance;
    }

    /**
     * Prevent "new" from outside this class
     */
    private MHandler() {

    }

    @Override
    public void receive(Message msg) {
        // Calls toString on the payload, so a message whose payload is null throws here.
        System.out.println("m: " + getClass().getName() + "::" + msg.getObject().toString());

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
