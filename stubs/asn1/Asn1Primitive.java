package asn1;

import app.session.SessionWrapper;

import java.io.IOException;

/**
 * Stand-in for an ASN.1 primitive (the BouncyCastle ASN1Primitive role): it writes itself to an
 * ASN.1 writer, and gives the forms a DER or DL writer encodes (itself, unless a subclass has a
 * different one).
 */
public abstract class Asn1Primitive implements Asn1Encodable {
    /**
     * Writes this object; explicit says whether its identifier (tag) is written too.
     */
    public abstract void encode(SessionWrapper out, boolean explicit) throws IOException;

    public Asn1Primitive toAsn1Primitive() {
        return this;
    }

    public Asn1Primitive toDerObject() {
        return this;
    }

    public Asn1Primitive toDlObject() {
        return this;
    }
}
