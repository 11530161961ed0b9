/*
 * Wraps the library's XMSSMT private key parameters, together with a tree digest identifier and
 * optional attributes, as a java.security PrivateKey. equals and hashCode both use the digest
 * identifier and the serialized key state, so they agree, and getEncoded produces PKCS#8 bytes.
 */
package app.crypto.xmss;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Set;

import java.io.IOException;
import java.security.PrivateKey;
import java.util.Arrays;

import org.bouncycastle.crypto.util.PrivateKeyInfoFactory;

import org.bouncycastle.crypto.params.XMSSMTPrivateKeyParameters;

/**
 * XMSSMT private key.
 */
public final class XmssMtPrivateKey
        implements PrivateKey {
    /**
     * Fields are transient, so default Java serialization does not write them.
     */
    public transient ASN1ObjectIdentifier treeDigest;
    public transient XMSSMTPrivateKeyParameters bdsState;
    public transient ASN1Set attributes;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof XmssMtPrivateKey) {
            XmssMtPrivateKey other = (XmssMtPrivateKey) o;

            // Keys match when their digest identifiers and serialized states are byte for byte
            // equal; attributes are not compared.
            return treeDigest.equals(other.treeDigest)
                    && Arrays.equals(bdsState.toByteArray(), other.bdsState.toByteArray());
        }

        return false;
    }

    public String getAlgorithm() {
        return "XMSSMT";
    }

    /**
     * Return the PKCS#8 encoding of the key, or null if encoding fails.
     */
    public byte[] getEncoded() {
        try {
            // The attributes are embedded in the PKCS#8 structure; an IOException while encoding
            // gives null.
            return PrivateKeyInfoFactory.createPrivateKeyInfo(
                    bdsState, attributes).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public int hashCode() {
        // Combines the digest identifier's string hash with the state bytes' hash, weighting the
        // latter by 37.
        return treeDigest.getId().hashCode()
                + 37 * org.bouncycastle.util.Arrays.hashCode(bdsState.toByteArray());
    }
}
