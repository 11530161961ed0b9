// Stand-in for the minified XMSS public key parameters: holds BouncyCastle's XMSSPublicKeyParameters.
package xmssparams;

import org.bouncycastle.crypto.params.XMSSPublicKeyParameters;

public final class XmssPublicParameters {
    public XMSSPublicKeyParameters params;

    public byte[] getEncoded() throws java.io.IOException {
        return params.getEncoded();
    }
}
