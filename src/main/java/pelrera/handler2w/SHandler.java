/*
 * Prints each received message, suspected member and new view to standard output, tagged "2w sh"
 * to set its lines apart from the other receivers.
 */
package pelrera.handler2w;

import org.jgroups.Address;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;
import org.jgroups.View;

public class SHandler extends ReceiverAdapter {

    @Override
    public void receive(Message msg) {
        // A null payload throws on toString here.
        System.out.println("2w sh m: " + getClass().getName() + "::" + msg.getObject().toString());

    }

    @Override
    public void suspect(Address suspected_mbr) {
        System.out.println("2w sh suspect: " + suspected_mbr.toString());
    }

    @Override
    public void viewAccepted(View new_view) {
        System.out.println("2w sh new_view " + new_view.printDetails());
    }

}
