/*
 * Fixed set of Dilithium parameter sets, each pairing a name with a security level. newEngine
 * builds a DilithiumEngine from a set, and the key classes read that engine's sizes to split
 * encoded keys.
 */
package dilithium;

import java.security.SecureRandom;

public class DilithiumParameters
{
    /**
     * All three use the non-AES variant, and the constructor is private, so these are the only
     * instances.
     */
    public static final DilithiumParameters DILITHIUM2 = new DilithiumParameters("dilithium2", 2, false);
    public static final DilithiumParameters DILITHIUM3 = new DilithiumParameters("dilithium3", 3, false);
    public static final DilithiumParameters DILITHIUM5 = new DilithiumParameters("dilithium5", 5, false);

    private final String name;
    private final int securityLevel;
    private final boolean useAes;

    private DilithiumParameters(String name, int securityLevel, boolean useAes)
    {
        this.name = name;
        this.securityLevel = securityLevel;
        this.useAes = useAes;
    }

    DilithiumEngine newEngine(SecureRandom random)
    {
        return new DilithiumEngine(securityLevel, random, useAes);
    }

    public String getName()
    {
        return name;
    }
}
