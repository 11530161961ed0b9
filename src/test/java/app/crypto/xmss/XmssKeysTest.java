package app.crypto.xmss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import asn1.ObjectIdentifier;

import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.XMSSKeyPairGenerator;
import org.bouncycastle.crypto.generators.XMSSMTKeyPairGenerator;
import org.bouncycastle.crypto.params.XMSSKeyGenerationParameters;
import org.bouncycastle.crypto.params.XMSSMTKeyGenerationParameters;
import org.bouncycastle.crypto.params.XMSSMTParameters;
import org.bouncycastle.crypto.params.XMSSMTPrivateKeyParameters;
import org.bouncycastle.crypto.params.XMSSMTPublicKeyParameters;
import org.bouncycastle.crypto.params.XMSSParameters;
import org.bouncycastle.crypto.params.XMSSPrivateKeyParameters;
import org.bouncycastle.crypto.params.XMSSPublicKeyParameters;
import org.bouncycastle.jcajce.provider.asymmetric.xmss.BCXMSSMTPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.xmss.BCXMSSMTPublicKey;
import org.bouncycastle.jcajce.provider.asymmetric.xmss.BCXMSSPrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.xmss.BCXMSSPublicKey;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;

import xmssparams.XmssMtPrivateParameters;
import xmssparams.XmssMtPublicParameters;
import xmssparams.XmssPrivateParameters;
import xmssparams.XmssPublicParameters;

public class XmssKeysTest {
    private static final ObjectIdentifier SHA256 = new ObjectIdentifier(NISTObjectIdentifiers.id_sha256.getId());

    private static XmssPublicKey publicKey(XMSSPublicKeyParameters params) {
        XmssPublicKey key = new XmssPublicKey();
        key.params = SHA256;
        key.publicKey = new XmssPublicParameters();
        key.publicKey.params = params;
        return key;
    }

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
        XMSSPublicKeyParameters publicParams = (XMSSPublicKeyParameters) pair.getPublic();
        XMSSPrivateKeyParameters privateParams = (XMSSPrivateKeyParameters) pair.getPrivate();
        XmssPublicKey pub = publicKey(publicParams);
        XmssPrivateKey priv = privateKey(privateParams);

        assertEquals("XMSS", pub.getAlgorithm());
        assertEquals("X.509", pub.getFormat());
        assertEquals("XMSS", priv.getAlgorithm());
        assertEquals("PKCS#8", priv.getFormat());
        BCXMSSPublicKey bcPublic = new BCXMSSPublicKey(NISTObjectIdentifiers.id_sha256, publicParams);
        assertArrayEquals(bcPublic.getEncoded(), pub.getEncoded());
        assertArrayEquals(new BCXMSSPrivateKey(NISTObjectIdentifiers.id_sha256, privateParams).getEncoded(), priv.getEncoded());
        KeyFactory factory = KeyFactory.getInstance("XMSS", new BouncyCastleProvider());
        assertEquals(bcPublic, factory.generatePublic(new X509EncodedKeySpec(pub.getEncoded())));

        XmssPublicKey samePub = publicKey(publicParams);
        assertEquals(pub, samePub);
        assertEquals(pub.hashCode(), samePub.hashCode());
        assertEquals(priv, privateKey(privateParams));
        assertEquals(priv.hashCode(), privateKey(privateParams).hashCode());
        assertNotEquals(priv, privateKey(privateParams.getNextKey()));
    }

    @Test
    public void xmssMtKeysEncodeAndCompareLikeBouncyCastle() throws Exception {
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

        assertEquals("XMSSMT", pub.getAlgorithm());
        assertEquals("X.509", pub.getFormat());
        assertEquals("XMSSMT", priv.getAlgorithm());
        assertEquals("PKCS#8", priv.getFormat());
        assertArrayEquals(new BCXMSSMTPublicKey(NISTObjectIdentifiers.id_sha256, pub.publicParams.params).getEncoded(), pub.getEncoded());
        assertArrayEquals(new BCXMSSMTPrivateKey(NISTObjectIdentifiers.id_sha256, priv.bdsState.params).getEncoded(), priv.getEncoded());

        XmssMtPrivateKey advanced = new XmssMtPrivateKey();
        advanced.params = SHA256;
        advanced.bdsState = new XmssMtPrivateParameters();
        advanced.bdsState.params = priv.bdsState.params.getNextKey();
        assertNotEquals(priv, advanced);
        advanced.bdsState.params = priv.bdsState.params;
        assertEquals(priv, advanced);
        assertEquals(priv.hashCode(), advanced.hashCode());
    }
}
