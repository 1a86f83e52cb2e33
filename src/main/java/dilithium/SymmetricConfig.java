/*
 * Base for the symmetric primitive choices, each fixing two block rates at construction.
 */
package dilithium;

import org.bouncycastle.crypto.digests.h;
import org.bouncycastle.crypto.o_2;

abstract class SymmetricConfig
{
    final int primaryRate;
    final int secondaryRate;

    SymmetricConfig(int primaryRate, int secondaryRate)
    {
        this.primaryRate = primaryRate;
        this.secondaryRate = secondaryRate;
    }

    static class ShakeConfig
        extends SymmetricConfig
    {
        private final h shake128 = new h(128);
        private final h shake256 = new h(256);

        ShakeConfig()
        {
            // 168 and 136 are the byte rates of SHAKE128 and SHAKE256.
            super(168, 136);
        }
    }

    @Deprecated
    static class AesConfig
        extends SymmetricConfig
    {
        private final o_2 cipher = ciphers.CipherModes.create(org.bouncycastle.crypto.engines.a_2.l());

        AesConfig()
        {
            // This variant uses 64 for both rates.
            super(64, 64);
        }
    }
}
