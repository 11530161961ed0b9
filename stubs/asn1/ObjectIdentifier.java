// Stand-in for the minified ASN.1 object identifier of the XMSS keys: a BouncyCastle ASN1ObjectIdentifier
// that also exposes its dotted text as a field.
package asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class ObjectIdentifier extends ASN1ObjectIdentifier {
    public final String identifier;

    public ObjectIdentifier(String identifier) {
        super(identifier);
        this.identifier = getId();
    }

    public boolean matches(ObjectIdentifier other) {
        return equals(other);
    }
}
