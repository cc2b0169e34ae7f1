/*
 * Starts one node of the kind named by the first argument and connects the shared SendFacade to
 * the M, W and S groups with that kind's handlers. A worker then multicasts "framesizemessage" on
 * W. A manager then submits N PrimeCalculatorTask objects on S. Any other input prints the usage
 * line and exits with status 1.
 */
package pelrera;

/**
 * Starts one node; the JGroups threads keep it running after main returns, until it is stopped.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        // With no argument, kind is the empty string, which matches no branch and reaches the
        // usage line.
        String kind = args.length > 0 ? args[0] : "";
        SendFacade facade = SendFacade.getInstance();
        if (kind.equals("server")) {
            facade.connect(new pelrera.handler3s.MHandler(), pelrera.handler3s.WHandler.getInstance(),
                    new pelrera.handler3s.SHandler());
        } else if (kind.equals("worker")) {
            facade.connect(new pelrera.handler2w.MHandler(), new pelrera.handler2w.WHandler(),
                    new pelrera.handler2w.SHandler());
            // This must come after connect, because the channels exist only once connect has run.
            facade.sendwMulticast("framesizemessage");
        } else if (kind.equals("manager") && args.length > 1) {
            // "manager" without a count falls through to the usage line; a count that is not a
            // number makes parseInt throw NumberFormatException.
            int tasks = Integer.parseInt(args[1]);
            // The null handler makes this node join S with no receiver, so it can send tasks but
            // handles nothing on S.
            facade.connect(pelrera.handler1m.MHandler.getInstance(), new pelrera.handler1m.WHandler(), null);
            for (int i = 0; i < tasks; i++) {
                facade.sendsMulticast(new PrimeCalculatorTask());
            }
        } else {
            System.out.println("usage: java pelrera.Main server | worker | manager N");
            // ManagerTest checks for exit status 1.
            System.exit(1);
        }
    }
}
