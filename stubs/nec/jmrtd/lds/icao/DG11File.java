package nec.jmrtd.lds.icao;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import nec.jmrtd.lds.DataGroup;

// Stand-in for the repackaged JMRTD's DG11File: the served org.jmrtd.lds.icao.DG11File.
public class DG11File extends DataGroup {
    private final org.jmrtd.lds.icao.DG11File file;

    public DG11File(InputStream in) throws IOException {
        this(new org.jmrtd.lds.icao.DG11File(in));
    }

    private DG11File(org.jmrtd.lds.icao.DG11File file) {
        super(file);
        this.file = file;
    }

    public List<String> getPermanentAddress() {
        return file.getPermanentAddress();
    }

    public String getTelephone() {
        return file.getTelephone();
    }

    public String getCustodyInformation() {
        return file.getCustodyInformation();
    }

    public String getFullDateOfBirth() {
        return file.getFullDateOfBirth();
    }

    public String getNameOfHolder() {
        return file.getNameOfHolder();
    }

    public List<String> getOtherNames() {
        return file.getOtherNames();
    }

    public List<String> getOtherValidTDNumbers() {
        return file.getOtherValidTDNumbers();
    }

    public String getPersonalNumber() {
        return file.getPersonalNumber();
    }

    public String getPersonalSummary() {
        return file.getPersonalSummary();
    }

    public List<String> getPlaceOfBirth() {
        return file.getPlaceOfBirth();
    }

    public String getProfession() {
        return file.getProfession();
    }

    public byte[] getProofOfCitizenship() {
        return file.getProofOfCitizenship();
    }

    public List<Integer> getTagPresenceList() {
        return file.getTagPresenceList();
    }

    public String getTitle() {
        return file.getTitle();
    }
}
