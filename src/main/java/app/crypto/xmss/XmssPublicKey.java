package app.crypto.xmss;

import util.ByteArrays;

import asn1.ObjectIdentifier;

import java.io.IOException;
import java.security.PublicKey;
import java.util.Arrays;

import publickeyinfo.PublicKeyInfoBuilder;

import xmssparams.XmssPublicParameters;

/**
 * XMSS public key.
 */
public final class XmssPublicKey
        implements PublicKey {
    /**
     * Transient, so default Java serialization skips these fields.
     */
    public transient ObjectIdentifier params;
    public transient XmssPublicParameters publicKey;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof XmssPublicKey) {
            XmssPublicKey other = (XmssPublicKey) o;

            // An encoding failure on either key makes them unequal, even when the ids match.
            try {
                return params.matches(other.params)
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
        // Any IOException yields null instead of propagating.
        try {
            return PublicKeyInfoBuilder.build(publicKey).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    public String getFormat() {
        return "X.509";
    }

    public int hashCode() {
        // If encoding fails the hash falls back to the identifier alone, so hashCode never throws.
        try {
            return params.identifier.hashCode()
                    + 37 * ByteArrays.hashCode(publicKey.getEncoded());
        } catch (IOException e) {
            return params.identifier.hashCode();
        }
    }
}
