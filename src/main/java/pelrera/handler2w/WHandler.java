/*
 * Prints every received message, and for each PrimeCalculatorTask it reports progress and then
 * asks for more work. It multicasts one hundred progress strings to the managers, pauses briefly
 * and multicasts "framesizemessage". Any other payload is only printed.
 */
package pelrera.handler2w;

import pelrera.PrimeCalculatorTask;
import pelrera.SendFacade;

import org.apache.log4j.Logger;
import org.jgroups.Address;
import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;
import org.jgroups.View;

public class WHandler extends ReceiverAdapter {

    private static Logger logger = Logger.getLogger(WHandler.class.getName());
    
    @Override
    public void receive(Message msg) {
        System.out.println("2w wh Message:" + getClass().getName() + "::" + msg.getObject().toString());

        Object o = msg.getObject();
        // Only tasks start the progress and request sequence; other payloads stop after printing.
        if (o instanceof PrimeCalculatorTask) {

            try {
                // Each failed send is caught on its own, so the loop still tries every value from
                // 0 to 99.
                for (int i = 0; i < 100; i++) {
                    try {
                        SendFacade.getInstance().sendManagerMulticast("progress " + i);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                // Sleeps once, 1 ms, after all one hundred sends rather than between them.
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            try {
                // Sent even when some progress sends failed, so a failed send does not stop the
                // next task from being asked for.
                SendFacade.getInstance().sendwMulticast("framesizemessage");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void suspect(Address suspected_mbr) {
        System.out.println("2w wh suspect: " + suspected_mbr.toString());
    }

    @Override
    public void viewAccepted(View new_view) {
        System.out.println("2w whnew_view " + new_view.printDetails());
    }
}
