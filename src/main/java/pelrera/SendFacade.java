package pelrera;

import java.io.Serializable;

import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.Receiver;
import org.jgroups.protocols.TP;

/**
 * Holds this process's three channels, one for each group: M, the manager group; W, the worker
 * group; S, the server group.
 */
public class SendFacade {

    private static SendFacade instance = new SendFacade();

    public static SendFacade getInstance() {
        return instance;
    }

    /**
     * Prevent "new" from outside this class
     */
    private SendFacade() {

    }

    private JChannel mChannel;
    private JChannel wChannel;
    private JChannel sChannel;

    /**
     * Joins the three groups with the default stack, one handler each; a null handler joins
     * without one.
     */
    public void connect(Receiver mHandler, Receiver wHandler, Receiver sHandler) throws Exception {
        mChannel = new JChannel();
        wChannel = new JChannel();
        sChannel = new JChannel();
        join(mChannel, mHandler, "M");
        join(wChannel, wHandler, "W");
        join(sChannel, sHandler, "S");
    }

    static void join(JChannel channel, Receiver handler, String group) throws Exception {
        TP transport = channel.getProtocolStack().getTransport();
        // The diagnostics listener would join its multicast group on every interface, not only
        // on jgroups.bind_addr.
        transport.setValue("enable_diagnostics", false);
        // The three groups share the default multicast address, so each channel drops the
        // others' messages: expected, and not worth a warning.
        transport.setLogDiscardMessages(false);
        channel.setReceiver(handler);
        channel.connect(group);
    }

    public void sendManagerMulticast(Serializable obj) throws Exception {
        mChannel.send(new Message(null, null, obj));
    }

    public void sendwMulticast(Serializable obj) throws Exception {
        wChannel.send(new Message(null, null, obj));
    }

    public void sendsMulticast(Serializable obj) throws Exception {
        sChannel.send(new Message(null, null, obj));
    }

    /**
     * True when this member is the coordinator, the first member of the worker group's view.
     */
    public boolean isPrimary() {
        return wChannel.getAddress().equals(wChannel.getView().getMembers().get(0));
    }

    /**
     * Sends obj on the worker group to the sender of msg alone.
     */
    public void wReply(Message msg, Serializable obj) throws Exception {
        wChannel.send(new Message(msg.getSrc(), null, obj));
    }
}
