package app.crypto.xmss;

import util.ByteArrays;

import asn1.ObjectIdentifier;

import java.io.IOException;
import java.security.PublicKey;
import java.util.Arrays;

import publickeyinfo.PublicKeyInfoBuilder;

import xmssparams.XmssMtPublicParameters;

/**
 * XMSSMT public key.
 */
public final class XmssMtPublicKey
        implements PublicKey {
    /**
     * Transient, so default Java serialization skips these fields.
     */
    public transient ObjectIdentifier params;
    public transient XmssMtPublicParameters publicParams;

    /**
     * Equal only when the ids match and the public parameters serialize to identical bytes.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof XmssMtPublicKey) {
            XmssMtPublicKey other = (XmssMtPublicKey) o;

            return params.matches(other.params) &&
                    Arrays.equals(publicParams.toByteArray(), other.publicParams.toByteArray());
        }

        return false;
    }

    public String getAlgorithm() {
        return "XMSSMT";
    }

    public byte[] getEncoded() {
        try {
            // Any IOException from building or encoding yields null instead of propagating.
            return PublicKeyInfoBuilder.build(publicParams).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    public String getFormat() {
        return "X.509";
    }

    public int hashCode() {
        return params.identifier.hashCode()
                + 37 * ByteArrays.hashCode(publicParams.toByteArray());
    }
}
