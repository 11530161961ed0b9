package app.crypto.xmss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import asn1.ObjectIdentifier;

import java.security.SecureRandom;

import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.XMSSKeyPairGenerator;
import org.bouncycastle.crypto.generators.XMSSMTKeyPairGenerator;
import org.bouncycastle.crypto.params.*;
import org.bouncycastle.jcajce.provider.asymmetric.xmss.*;
import org.junit.Test;

import xmssparams.*;

public class XmssKeysTest {
    private static final ObjectIdentifier SHA256 = new ObjectIdentifier(NISTObjectIdentifiers.id_sha256.getId());

    private static XmssPrivateKey privateKey(XMSSPrivateKeyParameters params) {
        XmssPrivateKey key = new XmssPrivateKey();
        key.params = SHA256;
        key.bdsState = new XmssPrivateParameters();
        key.bdsState.params = params;
        return key;
    }

    @Test
    public void xmssKeysEncodeAndCompareLikeBouncyCastle() throws Exception {
        XMSSKeyPairGenerator generator = new XMSSKeyPairGenerator();
        generator.init(new XMSSKeyGenerationParameters(new XMSSParameters(4, new SHA256Digest()), new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        XmssPublicKey pub = new XmssPublicKey();
        pub.params = SHA256;
        pub.publicKey = new XmssPublicParameters();
        pub.publicKey.params = (XMSSPublicKeyParameters) pair.getPublic();
        XmssPrivateKey priv = privateKey((XMSSPrivateKeyParameters) pair.getPrivate());

        assertEquals("XMSS X.509", pub.getAlgorithm() + " " + pub.getFormat());
        assertEquals("XMSS PKCS#8", priv.getAlgorithm() + " " + priv.getFormat());
        assertArrayEquals(new BCXMSSPublicKey(NISTObjectIdentifiers.id_sha256, pub.publicKey.params).getEncoded(), pub.getEncoded());
        assertArrayEquals(new BCXMSSPrivateKey(NISTObjectIdentifiers.id_sha256, priv.bdsState.params).getEncoded(), priv.getEncoded());

        XmssPrivateKey same = privateKey(priv.bdsState.params);
        assertEquals(priv, same);
        assertEquals(priv.hashCode(), same.hashCode());
        assertNotEquals(priv, privateKey(priv.bdsState.params.getNextKey()));
    }

    @Test
    public void xmssMtKeysEncodeLikeBouncyCastle() throws Exception {
        XMSSMTKeyPairGenerator generator = new XMSSMTKeyPairGenerator();
        generator.init(new XMSSMTKeyGenerationParameters(new XMSSMTParameters(4, 2, new SHA256Digest()), new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        XmssMtPublicKey pub = new XmssMtPublicKey();
        pub.params = SHA256;
        pub.publicParams = new XmssMtPublicParameters();
        pub.publicParams.params = (XMSSMTPublicKeyParameters) pair.getPublic();
        XmssMtPrivateKey priv = new XmssMtPrivateKey();
        priv.params = SHA256;
        priv.bdsState = new XmssMtPrivateParameters();
        priv.bdsState.params = (XMSSMTPrivateKeyParameters) pair.getPrivate();

        assertEquals("XMSSMT X.509", pub.getAlgorithm() + " " + pub.getFormat());
        assertEquals("XMSSMT PKCS#8", priv.getAlgorithm() + " " + priv.getFormat());
        assertArrayEquals(new BCXMSSMTPublicKey(NISTObjectIdentifiers.id_sha256, pub.publicParams.params).getEncoded(), pub.getEncoded());
        assertArrayEquals(new BCXMSSMTPrivateKey(NISTObjectIdentifiers.id_sha256, priv.bdsState.params).getEncoded(), priv.getEncoded());
    }
}
