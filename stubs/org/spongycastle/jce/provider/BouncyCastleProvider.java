package org.spongycastle.jce.provider;

import java.security.Provider;

// Stand-in for SpongyCastle's provider: a provider under SpongyCastle's name "SC" that offers the
// algorithms of the served Bouncy Castle provider. The served Bouncy Castle's own provider cannot
// take its place, as the platform already holds a provider named "BC", so inserting it first does
// nothing; SpongyCastle 1.58 itself, put first, gives a PKCS#12 KeyStore that refuses the null
// password with which the JVM loads its default trust store, so every OkHttp client built after a
// chip read fails.
public final class BouncyCastleProvider extends Provider {

    public BouncyCastleProvider() {
        super("SC", 1.0, "Bouncy Castle algorithms");
        putAll(new org.bouncycastle.jce.provider.BouncyCastleProvider());
    }
}
