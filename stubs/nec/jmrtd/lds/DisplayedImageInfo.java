package nec.jmrtd.lds;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the repackaged JMRTD's DisplayedImageInfo: the served
// org.jmrtd.lds.DisplayedImageInfo.
public class DisplayedImageInfo extends AbstractImageInfo {
    private final org.jmrtd.lds.DisplayedImageInfo info;

    DisplayedImageInfo(org.jmrtd.lds.DisplayedImageInfo info) {
        super(info);
        this.info = info;
    }

    public static List<DisplayedImageInfo> wrap(List<org.jmrtd.lds.DisplayedImageInfo> infos) {
        List<DisplayedImageInfo> wrapped = new ArrayList<>();
        for (org.jmrtd.lds.DisplayedImageInfo info : infos) {
            wrapped.add(new DisplayedImageInfo(info));
        }
        return wrapped;
    }

    public long getRecordLength() {
        return info.getRecordLength();
    }
}
