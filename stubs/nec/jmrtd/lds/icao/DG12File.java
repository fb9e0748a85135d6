package nec.jmrtd.lds.icao;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import nec.jmrtd.lds.DataGroup;

// Stand-in for the repackaged JMRTD's DG12File: the served org.jmrtd.lds.icao.DG12File.
public class DG12File extends DataGroup {
    private final org.jmrtd.lds.icao.DG12File file;

    public DG12File(InputStream in) throws IOException {
        this(new org.jmrtd.lds.icao.DG12File(in));
    }

    private DG12File(org.jmrtd.lds.icao.DG12File file) {
        super(file);
        this.file = file;
    }

    public String getIssuingAuthority() {
        return file.getIssuingAuthority();
    }

    public byte[] getImageOfFront() {
        return file.getImageOfFront();
    }

    public byte[] getImageOfRear() {
        return file.getImageOfRear();
    }

    public String getDateAndTimeOfPersonalization() {
        return file.getDateAndTimeOfPersonalization();
    }

    public String getDateOfIssue() {
        return file.getDateOfIssue();
    }

    public String getEndorsementsAndObservations() {
        return file.getEndorsementsAndObservations();
    }

    public List<String> getNamesOfOtherPersons() {
        return file.getNamesOfOtherPersons();
    }

    public String getPersonalizationSystemSerialNumber() {
        return file.getPersonalizationSystemSerialNumber();
    }

    public List<Integer> getTagPresenceList() {
        return file.getTagPresenceList();
    }

    public String getTaxOrExitRequirements() {
        return file.getTaxOrExitRequirements();
    }
}
