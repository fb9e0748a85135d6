package nec.sf.scuba.smartcards;

import android.nfc.tech.IsoDep;

import java.io.IOException;

import net.sf.scuba.smartcards.CommandAPDU;
import net.sf.scuba.smartcards.ResponseAPDU;

// Stand-in for the repackaged scuba's CardService and its IsoDep service (scuba-sc-android is not
// served): a served net.sf.scuba.smartcards.CardService that sends each APDU through the IsoDep.
public class CardService {
    public final net.sf.scuba.smartcards.CardService service;

    private CardService(net.sf.scuba.smartcards.CardService service) {
        this.service = service;
    }

    public static CardService getInstance(IsoDep isoDep) {
        if (isoDep == null) {
            throw new IllegalArgumentException("No card service for " + isoDep);
        }
        return new CardService(new IsoDepService(isoDep));
    }

    public void open() throws CardServiceException {
        try {
            service.open();
        } catch (net.sf.scuba.smartcards.CardServiceException e) {
            throw new CardServiceException(e);
        }
    }

    public void close() {
        service.close();
    }

    private static final class IsoDepService extends net.sf.scuba.smartcards.CardService {
        private final IsoDep isoDep;

        IsoDepService(IsoDep isoDep) {
            this.isoDep = isoDep;
        }

        @Override
        public void open() throws net.sf.scuba.smartcards.CardServiceException {
            try {
                if (!isoDep.isConnected()) {
                    isoDep.connect();
                }
            } catch (IOException e) {
                throw new net.sf.scuba.smartcards.CardServiceException(e.toString(), e);
            }
        }

        @Override
        public boolean isOpen() {
            return isoDep.isConnected();
        }

        @Override
        public ResponseAPDU transmit(CommandAPDU command) throws net.sf.scuba.smartcards.CardServiceException {
            try {
                return new ResponseAPDU(isoDep.transceive(command.getBytes()));
            } catch (IOException e) {
                throw new net.sf.scuba.smartcards.CardServiceException(e.toString(), e);
            }
        }

        @Override
        public byte[] getATR() {
            return isoDep.getHistoricalBytes();
        }

        @Override
        public boolean isExtendedAPDULengthSupported() {
            return isoDep.isExtendedLengthApduSupported();
        }

        @Override
        public void close() {
            try {
                isoDep.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public boolean isConnectionLost(Exception e) {
            return !isoDep.isConnected();
        }
    }
}
