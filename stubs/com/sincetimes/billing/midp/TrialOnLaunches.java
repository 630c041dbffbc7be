// Stand-in for the billing service's TrialOnLaunches (the service library is served by no registry).
package com.sincetimes.billing.midp;

import javax.microedition.midlet.MIDlet;

/** There is no billing service here, so the answer is unpaid. */
public final class TrialOnLaunches {

    private static boolean paid;

    private TrialOnLaunches() {
    }

    public static boolean checkOnLaunchesBilling(MIDlet midlet) {
        return paid;
    }

    /** For tests only: a test may set the answer for its own run. The game never calls this. */
    public static void setPaid(boolean value) {
        paid = value;
    }
}
