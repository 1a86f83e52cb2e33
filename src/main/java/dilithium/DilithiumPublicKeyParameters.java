/*
 * Holds a Dilithium public key as rho and t1. The byte constructor takes the first 32 bytes as rho
 * and the remainder, whatever its length, as t1. getEncoded concatenates them back in that order.
 */
package dilithium;

public class DilithiumPublicKeyParameters
    extends DilithiumKeyParameters
{
    final byte[] rho;
    final byte[] t1;

    public DilithiumPublicKeyParameters(DilithiumParameters params, byte[] publicKey)
    {
        super(false, params);
        int index = 0;

        rho = org.bouncycastle.util.Arrays.copyOfRange(publicKey, index, index + 32);
        index += 32;

        t1 = org.bouncycastle.util.Arrays.copyOfRange(publicKey, index, publicKey.length);
    }

    public DilithiumPublicKeyParameters(DilithiumParameters params, byte[] rho, byte[] t1)
    {
        super(false, params);

        this.rho = org.bouncycastle.util.Arrays.clone(rho);
        this.t1 = org.bouncycastle.util.Arrays.clone(t1);
    }

    static byte[] concatenate(byte[] rho, byte[] t1)
    {
        return org.bouncycastle.util.Arrays.concatenate(rho, t1);
    }

    public byte[] getT1()
    {
        // Returns a copy, so callers cannot change the stored t1.
        return org.bouncycastle.util.Arrays.clone(t1);
    }

    public byte[] getEncoded()
    {
        return concatenate(rho, t1);
    }
}
