package nec.spongycastle.jce.provider;

import java.security.Provider;

// Stand-in for the repackaged SpongyCastle provider: a provider under SpongyCastle's name that
// offers the algorithms of the served Bouncy Castle provider.
public final class BouncyCastleProvider extends Provider {

    public BouncyCastleProvider() {
        super("SC", 1.0, "Bouncy Castle algorithms");
        putAll(new org.bouncycastle.jce.provider.BouncyCastleProvider());
    }
}
