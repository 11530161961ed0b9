// Stand-in for the minified PKCS#8 builder of the XMSS private keys; hands on to BouncyCastle's PrivateKeyInfoFactory.
package privatekeyinfo;

import asn1.AttributeSet;

import java.io.IOException;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.crypto.util.PrivateKeyInfoFactory;

import xmssparams.XmssMtPrivateParameters;
import xmssparams.XmssPrivateParameters;

public final class PrivateKeyInfoBuilder {
    public static PrivateKeyInfo build(XmssPrivateParameters state, AttributeSet attributes) throws IOException {
        return PrivateKeyInfoFactory.createPrivateKeyInfo(state.params, attributes);
    }

    public static PrivateKeyInfo build(XmssMtPrivateParameters state, AttributeSet attributes) throws IOException {
        return PrivateKeyInfoFactory.createPrivateKeyInfo(state.params, attributes);
    }
}
