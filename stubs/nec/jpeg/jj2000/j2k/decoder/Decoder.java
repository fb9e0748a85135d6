package nec.jpeg.jj2000.j2k.decoder;

import nec.jpeg.jj2000.j2k.util.ParameterList;

// Stand-in for the repackaged JJ2000 decoder: the served jj2000.j2k.decoder.Decoder.
public class Decoder extends jj2000.j2k.decoder.Decoder {

    public Decoder(ParameterList parameters) {
        super(parameters);
    }
}
