// Stand-in for the minified XMSS^MT private key parameters: holds BouncyCastle's XMSSMTPrivateKeyParameters.
package xmssparams;

import org.bouncycastle.crypto.params.XMSSMTPrivateKeyParameters;

public final class XmssMtPrivateParameters {
    public XMSSMTPrivateKeyParameters params;

    public byte[] toByteArray() {
        return params.toByteArray();
    }
}
