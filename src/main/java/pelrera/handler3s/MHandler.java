/*
 * Prints received messages except those whose text contains "progress", and prints suspected
 * members and new membership views.
 */
package pelrera.handler3s;

import org.apache.log4j.Logger;
import org.jgroups.Address;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;
import org.jgroups.View;

public class MHandler extends ReceiverAdapter {
    
    private static Logger logger = Logger.getLogger(MHandler.class.getName());
    
    @Override
    public void receive(Message msg) {
        Object o = msg.getObject();
        // progress messages are not printed
        if (o.toString().indexOf("progress") <= -1) {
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
