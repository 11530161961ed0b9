package app.crypto.xmss;

import util.ByteArrays;

import asn1.AttributeSet;
import asn1.ObjectIdentifier;

import java.io.IOException;
import java.security.PrivateKey;
import java.util.Arrays;

import privatekeyinfo.PrivateKeyInfoBuilder;

import xmssparams.XmssMtPrivateParameters;

/**
 * XMSSMT private key.
 */
public final class XmssMtPrivateKey
        implements PrivateKey {
    /**
     * Transient, so default Java serialization writes none of these fields.
     */
    public transient ObjectIdentifier params;
    public transient XmssMtPrivateParameters bdsState;
    public transient AttributeSet attributes;

    /**
     * Equal only when the ids match and the states serialize to identical bytes; each call
     * serializes both states again.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof XmssMtPrivateKey) {
            XmssMtPrivateKey other = (XmssMtPrivateKey) o;

            return params.matches(other.params)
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
            // The attribute set is encoded with the state; any IOException becomes the null noted
            // above.
            return PrivateKeyInfoBuilder.build(
                    bdsState, attributes).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    public String getFormat() {
        return "PKCS#8";
    }

    /**
     * The state is serialized on every call, like in equals.
     */
    public int hashCode() {
        return params.identifier.hashCode()
                + 37 * ByteArrays.hashCode(bdsState.toByteArray());
    }
}
