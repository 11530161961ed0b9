package app.crypto.xmss;

import util.ByteArrays;

import asn1.AttributeSet;
import asn1.ObjectIdentifier;

import java.io.IOException;
import java.security.PrivateKey;
import java.util.Arrays;

import privatekeyinfo.PrivateKeyInfoBuilder;

import xmssparams.XmssPrivateParameters;

/**
 * XMSS private key.
 */
public final class XmssPrivateKey
        implements PrivateKey {
    /**
     * Transient, so default Java serialization writes none of these fields.
     */
    public transient ObjectIdentifier params;
    public transient XmssPrivateParameters bdsState;
    public transient AttributeSet attributes;

    /**
     * Keys match only on matching ids and byte-identical state encodings; both states are
     * serialized on every call.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o instanceof XmssPrivateKey) {
            XmssPrivateKey other = (XmssPrivateKey) o;

            return params.matches(other.params)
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
            // The attribute set travels with the state; an IOException gives the null described
            // above.
            return PrivateKeyInfoBuilder.build(bdsState, attributes).getEncoded();
        } catch (IOException e) {
            return null;
        }
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public int hashCode() {
        // Serializes the state again on each call, as equals does.
        return params.identifier.hashCode()
                + 37 * ByteArrays.hashCode(bdsState.toByteArray());
    }
}
