package nec.jmrtd.lds;

// Stand-in for the repackaged JMRTD's DataGroup: a data group parsed by the served org.jmrtd.
public abstract class DataGroup {
    private final org.jmrtd.lds.DataGroup dataGroup;

    protected DataGroup(org.jmrtd.lds.DataGroup dataGroup) {
        this.dataGroup = dataGroup;
    }

    public byte[] getEncoded() {
        return dataGroup.getEncoded();
    }

    public int getLength() {
        return dataGroup.getLength();
    }

    public int getTag() {
        return dataGroup.getTag();
    }
}
