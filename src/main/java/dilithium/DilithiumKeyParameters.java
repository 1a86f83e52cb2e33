/*
 * Base class for both Dilithium key types: it passes the private/public flag up to
 * AsymmetricKeyParams and keeps the key's parameter set.
 */
package dilithium;

public class DilithiumKeyParameters
    extends keyparams.AsymmetricKeyParams
{
    private final DilithiumParameters parameters;

    public DilithiumKeyParameters(boolean isPrivate, DilithiumParameters parameters)
    {
        super(isPrivate);

        this.parameters = parameters;
    }

    public DilithiumParameters getParameters()
    {
        return parameters;
    }
}
