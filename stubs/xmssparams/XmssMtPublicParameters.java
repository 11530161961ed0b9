// Stand-in for the minified XMSS^MT public key parameters: holds BouncyCastle's XMSSMTPublicKeyParameters.
package xmssparams;

import org.bouncycastle.crypto.params.XMSSMTPublicKeyParameters;

public final class XmssMtPublicParameters {
    public XMSSMTPublicKeyParameters params;

    public byte[] toByteArray() {
        return params.toByteArray();
    }
}
