/*
 * Wraps the library's XMSSMT public key parameters and a tree digest identifier as a java.security
 * PublicKey. equals and hashCode both use the digest identifier and the serialized parameters, so
 * they agree, and getEncoded produces X.509 SubjectPublicKeyInfo bytes.
 */
package app.crypto.xmss;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

import java.io.IOException;
import java.security.PublicKey;
import java.util.Arrays;

import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;

import org.bouncycastle.crypto.params.XMSSMTPublicKeyParameters;

/**
 * XMSSMT public key.
 */
public final class XmssMtPublicKey
        implements PublicKey {
    /**
     * Transient, so default Java serialization does not write these fields.
     */
    public transient ASN1ObjectIdentifier treeDigest;
    public transient XMSSMTPublicKeyParameters publicParams;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof XmssMtPublicKey) {
            XmssMtPublicKey other = (XmssMtPublicKey) o;

            // Equality requires the same digest identifier and identical serialized parameter
            // bytes.
            return treeDigest.equals(other.treeDigest) &&
                    Arrays.equals(publicParams.toByteArray(), other.publicParams.toByteArray());
        }

        return false;
    }

    public String getAlgorithm() {
        return "XMSSMT";
    }

    public byte[] getEncoded() {
        try {
            // An IOException while building or encoding the structure gives null.
            return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(publicParams).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    public String getFormat() {
        return "X.509";
    }

    public int hashCode() {
        // Digest identifier hash plus 37 times the hash of the parameter bytes, matching what
        // equals compares.
        return treeDigest.getId().hashCode()
                + 37 * org.bouncycastle.util.Arrays.hashCode(publicParams.toByteArray());
    }
}
