/*
 * Checks that the app's XMSS and XMSS^MT key wrappers give the same algorithm names, formats and
 * encodings as BouncyCastle's own key classes built from the same generated parameters. Each
 * wrapper is filled in through its fields: a tree digest identifier plus either the public
 * parameters or the private state. The XMSS private key is also checked for value equality with a
 * matching hash code, and for inequality once its state advances.
 */
package app.crypto.xmss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.security.SecureRandom;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.generators.XMSSKeyPairGenerator;
import org.bouncycastle.crypto.generators.XMSSMTKeyPairGenerator;
import org.bouncycastle.crypto.params.*;
import org.bouncycastle.jcajce.provider.asymmetric.xmss.*;
import org.junit.Test;

public class XmssKeysTest {
    /**
     * A fresh identifier built from the id_sha256 dotted string, so keys compare by identifier
     * value rather than by sharing one object.
     */
    private static final ASN1ObjectIdentifier SHA256 = new ASN1ObjectIdentifier(NISTObjectIdentifiers.id_sha256.getId());

    /**
     * Wraps the given private state with the SHA-256 tree digest. It serves both for the generated
     * key and for the copies compared against it.
     */
    private static XmssPrivateKey privateKey(XMSSPrivateKeyParameters params) {
        XmssPrivateKey key = new XmssPrivateKey();
        key.treeDigest = SHA256;
        key.bdsState = params;
        return key;
    }

    @Test
    public void xmssKeysEncodeAndCompareLikeBouncyCastle() throws Exception {
        XMSSKeyPairGenerator generator = new XMSSKeyPairGenerator();
        // A tree height of 4 keeps key generation quick; the tree then holds 2^4 = 16 one-time
        // keys.
        generator.init(new XMSSKeyGenerationParameters(new XMSSParameters(4, new SHA256Digest()), new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        XmssPublicKey pub = new XmssPublicKey();
        pub.treeDigest = SHA256;
        pub.publicKey = (XMSSPublicKeyParameters) pair.getPublic();
        XmssPrivateKey priv = privateKey((XMSSPrivateKeyParameters) pair.getPrivate());

        assertEquals("XMSS X.509", pub.getAlgorithm() + " " + pub.getFormat());
        assertEquals("XMSS PKCS#8", priv.getAlgorithm() + " " + priv.getFormat());
        // The encodings must match byte for byte those of BouncyCastle keys built from the same
        // identifier and parameters.
        assertArrayEquals(new BCXMSSPublicKey(NISTObjectIdentifiers.id_sha256, pub.publicKey).getEncoded(), pub.getEncoded());
        assertArrayEquals(new BCXMSSPrivateKey(NISTObjectIdentifiers.id_sha256, priv.bdsState).getEncoded(), priv.getEncoded());

        XmssPrivateKey same = privateKey(priv.bdsState);
        assertEquals(priv, same);
        assertEquals(priv.hashCode(), same.hashCode());
        // getNextKey moves the state on to the next one-time key index, so a key built from that
        // state must not equal the original.
        assertNotEquals(priv, privateKey(priv.bdsState.getNextKey()));
    }

    @Test
    public void xmssMtKeysEncodeLikeBouncyCastle() throws Exception {
        XMSSMTKeyPairGenerator generator = new XMSSMTKeyPairGenerator();
        // A total height of 4 is split over 2 layers, again kept small so generation stays fast.
        generator.init(new XMSSMTKeyGenerationParameters(new XMSSMTParameters(4, 2, new SHA256Digest()), new SecureRandom()));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        XmssMtPublicKey pub = new XmssMtPublicKey();
        pub.treeDigest = SHA256;
        pub.publicParams = (XMSSMTPublicKeyParameters) pair.getPublic();
        XmssMtPrivateKey priv = new XmssMtPrivateKey();
        priv.treeDigest = SHA256;
        priv.bdsState = (XMSSMTPrivateKeyParameters) pair.getPrivate();

        assertEquals("XMSSMT X.509", pub.getAlgorithm() + " " + pub.getFormat());
        assertEquals("XMSSMT PKCS#8", priv.getAlgorithm() + " " + priv.getFormat());
        assertArrayEquals(new BCXMSSMTPublicKey(NISTObjectIdentifiers.id_sha256, pub.publicParams).getEncoded(), pub.getEncoded());
        assertArrayEquals(new BCXMSSMTPrivateKey(NISTObjectIdentifiers.id_sha256, priv.bdsState).getEncoded(), priv.getEncoded());
    }
}
