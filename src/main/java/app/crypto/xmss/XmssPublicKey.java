/*
 * Wraps the library's XMSS public key parameters and a tree digest identifier as a java.security
 * PublicKey. Unlike the other key types, equality and hashing use the parameters' getEncoded,
 * which can throw IOException, so both methods handle that case, and getEncoded here produces
 * X.509 SubjectPublicKeyInfo bytes.
 */
package app.crypto.xmss;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

import java.io.IOException;
import java.security.PublicKey;
import java.util.Arrays;

import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;

import org.bouncycastle.crypto.params.XMSSPublicKeyParameters;

/**
 * XMSS public key.
 */
public final class XmssPublicKey
        implements PublicKey {
    public transient ASN1ObjectIdentifier treeDigest;
    /**
     * Transient, so default Java serialization does not write this field or the digest identifier.
     */
    public transient XMSSPublicKeyParameters publicKey;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof XmssPublicKey) {
            XmssPublicKey other = (XmssPublicKey) o;

            try {
                // If either key fails to encode, the keys are reported unequal rather than the
                // exception propagating.
                return treeDigest.equals(other.treeDigest)
                        && Arrays.equals(publicKey.getEncoded(), other.publicKey.getEncoded());
            } catch (IOException e) {
                return false;
            }
        }

        return false;
    }

    public String getAlgorithm() {
        return "XMSS";
    }

    public byte[] getEncoded() {
        try {
            // An IOException while building or encoding the structure gives null.
            return SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(publicKey).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    public String getFormat() {
        return "X.509";
    }

    public int hashCode() {
        try {
            // When encoding fails, the hash falls back to the digest identifier alone, so it is
            // still defined.
            return treeDigest.getId().hashCode()
                    + 37 * org.bouncycastle.util.Arrays.hashCode(publicKey.getEncoded());
        } catch (IOException e) {
            return treeDigest.getId().hashCode();
        }
    }
}
