/*
 * Wraps the library's XMSS private key parameters, together with a tree digest identifier and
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

import org.bouncycastle.crypto.params.XMSSPrivateKeyParameters;

/**
 * XMSS private key.
 */
public final class XmssPrivateKey
        implements PrivateKey {
    /**
     * Transient, so default Java serialization does not write these fields.
     */
    public transient ASN1ObjectIdentifier treeDigest;
    public transient XMSSPrivateKeyParameters bdsState;
    public transient ASN1Set attributes;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof XmssPrivateKey) {
            XmssPrivateKey other = (XmssPrivateKey) o;

            // Attributes play no part in equality; only the digest identifier and the serialized
            // state bytes do.
            return treeDigest.equals(other.treeDigest)
                    && Arrays.equals(bdsState.toByteArray(), other.bdsState.toByteArray());
        }

        return false;
    }

    public String getAlgorithm() {
        return "XMSS";
    }

    /**
     * Return the PKCS#8 encoding of the key, or null if encoding fails.
     */
    public byte[] getEncoded() {
        try {
            // The attributes become part of the PKCS#8 structure; an IOException while encoding
            // gives null.
            return PrivateKeyInfoFactory.createPrivateKeyInfo(bdsState, attributes).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public int hashCode() {
        // Same formula as equals' inputs: digest identifier hash plus 37 times the state bytes'
        // hash.
        return treeDigest.getId().hashCode()
                + 37 * org.bouncycastle.util.Arrays.hashCode(bdsState.toByteArray());
    }
}
