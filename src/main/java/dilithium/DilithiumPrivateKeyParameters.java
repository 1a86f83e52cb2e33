/*
 * Holds a Dilithium private key as separate byte arrays. One constructor splits an encoding laid
 * out as rho, key, tr, s1, s2, t0 and sizes the last three from an engine; the other copies each
 * part in. getEncoded joins the same parts in the same order, so the first constructor can parse
 * its output back.
 */
package dilithium;

public class DilithiumPrivateKeyParameters
    extends DilithiumKeyParameters
{
    final byte[] rho;
    final byte[] key;
    final byte[] tr;
    final byte[] s1;
    final byte[] s2;
    final byte[] t0;
    private final byte[] publicKey;

    public DilithiumPrivateKeyParameters(DilithiumParameters params, byte[] privateKey, DilithiumPublicKeyParameters pubKeyParams)
    {
        super(true, params);
        // The engine is built only to read vector sizes, so no randomness is passed.
        DilithiumEngine engine = params.newEngine(null);

        int index = 0;
        rho = org.bouncycastle.util.Arrays.copyOfRange(privateKey, index, index + 32);
        index += 32;

        key = org.bouncycastle.util.Arrays.copyOfRange(privateKey, index, index + 32);
        index += 32;

        tr = org.bouncycastle.util.Arrays.copyOfRange(privateKey, index, index + 64);
        index += 64;

        // s1 takes L packed polynomials and s2 takes K. For example, with L=4, K=4 and 96 bytes
        // each, s1 spans bytes 128..511 and s2 spans 512..895.
        s1 = org.bouncycastle.util.Arrays.copyOfRange(privateKey, index, index + engine.getDilithiumL() * engine.getDilithiumPolyEtaPackedBytes());
        index += engine.getDilithiumL() * engine.getDilithiumPolyEtaPackedBytes();

        s2 = org.bouncycastle.util.Arrays.copyOfRange(privateKey, index, index + engine.getDilithiumK() * engine.getDilithiumPolyEtaPackedBytes());
        index += engine.getDilithiumK() * engine.getDilithiumPolyEtaPackedBytes();

        // t0 follows s2 at 416 bytes per polynomial, so the same example reads bytes 896..2559.
        t0 = org.bouncycastle.util.Arrays.copyOfRange(privateKey, index, index + engine.getDilithiumK() * 416);

        // Only t1 is kept from the public key, and a null public key leaves it null.
        publicKey = (pubKeyParams != null) ? pubKeyParams.getT1() : null;
    }

    public DilithiumPrivateKeyParameters(DilithiumParameters params, byte[] rho, byte[] key, byte[] tr, byte[] s1, byte[] s2, byte[] t0, byte[] publicKey)
    {
        super(true, params);
        this.rho = org.bouncycastle.util.Arrays.clone(rho);
        this.key = org.bouncycastle.util.Arrays.clone(key);
        this.tr = org.bouncycastle.util.Arrays.clone(tr);
        this.s1 = org.bouncycastle.util.Arrays.clone(s1);
        this.s2 = org.bouncycastle.util.Arrays.clone(s2);
        this.t0 = org.bouncycastle.util.Arrays.clone(t0);
        this.publicKey = org.bouncycastle.util.Arrays.clone(publicKey);
    }

    public DilithiumPublicKeyParameters toPublicKey()
    {
        return new DilithiumPublicKeyParameters(getParameters(), rho, publicKey);
    }

    public byte[] getEncoded()
    {
        // The stored public key part is not included.
        return org.bouncycastle.util.Arrays.concatenate(new byte[][]{rho, key, tr, s1, s2, t0});
    }
}
