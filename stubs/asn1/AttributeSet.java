// Stand-in for the minified PKCS#8 attribute set of the XMSS private keys: a BouncyCastle DER SET.
package asn1;

import org.bouncycastle.asn1.DERSet;

public class AttributeSet extends DERSet {
}
