// Stand-in for the minified X.509 SubjectPublicKeyInfo builder of the XMSS public keys; hands on to
// BouncyCastle's SubjectPublicKeyInfoFactory.
package publickeyinfo;

import java.io.IOException;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;

import xmssparams.XmssMtPublicParameters;
import xmssparams.XmssPublicParameters;

public final class PublicKeyInfoBuilder {
    public static SubjectPublicKeyInfo build(XmssPublicParameters params) throws IOException {
        return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(params.params);
    }

    public static SubjectPublicKeyInfo build(XmssMtPublicParameters params) throws IOException {
        return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(params.params);
    }
}
