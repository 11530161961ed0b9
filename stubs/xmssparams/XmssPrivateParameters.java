// Stand-in for the minified XMSS private key parameters: holds BouncyCastle's XMSSPrivateKeyParameters.
package xmssparams;

import org.bouncycastle.crypto.params.XMSSPrivateKeyParameters;

public final class XmssPrivateParameters {
    public XMSSPrivateKeyParameters params;

    public byte[] toByteArray() {
        return params.toByteArray();
    }
}
