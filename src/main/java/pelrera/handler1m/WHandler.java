/*
 * Prints each received group message with this class's name, plus suspected members and new
 * membership views. Unlike MHandler in this package, it has a public constructor and no shared
 * instance.
 */
package pelrera.handler1m;

import org.apache.log4j.Logger;
import org.jgroups.Address;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;
import org.jgroups.View;

public class WHandler extends ReceiverAdapter {

    private static final Logger logger = Logger.getLogger(WHandler.class.getName());

    @Override
    public void receive(Message msg) {
        // A null payload makes toString throw here.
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
