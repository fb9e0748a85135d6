package nec.sf.scuba.smartcards;

// Stand-in for the repackaged scuba's CardServiceException: carries the message and status word
// of the served net.sf.scuba.smartcards.CardServiceException.
public class CardServiceException extends Exception {
    private final int sw;

    public CardServiceException(net.sf.scuba.smartcards.CardServiceException cause) {
        super(cause.getMessage(), cause);
        sw = cause.getSW();
    }

    public int getSW() {
        return sw;
    }
}
