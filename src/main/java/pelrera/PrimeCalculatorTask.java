package pelrera;

import java.io.Serializable;

/**
 * One unit of work: the manager submits it on the server group, the server queues it and hands it
 * to one worker.
 */
public class PrimeCalculatorTask implements Serializable {

    private static final long serialVersionUID = 1L;
}
