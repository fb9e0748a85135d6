package nec.jpeg.jj2000.j2k.util;

// Stand-in for the repackaged JJ2000 parameter list: the served jj2000.j2k.util.ParameterList.
public class ParameterList extends jj2000.j2k.util.ParameterList {

    public ParameterList() {
    }

    public ParameterList(ParameterList defaults) {
        super(defaults);
    }
}
