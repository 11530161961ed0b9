package asn1;

/**
 * Stand-in for an ASN.1 encodable object (the BouncyCastle ASN1Encodable role): anything that
 * gives the primitive the ASN.1 writer encodes.
 */
public interface Asn1Encodable {
    Asn1Primitive toAsn1Primitive();
}
