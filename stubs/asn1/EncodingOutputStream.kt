package asn1

import app.session.SessionWrapper
import java.io.OutputStream

/**
 * Stand-in for BouncyCastle's DER and DL output streams: the ASN.1 writer of SessionWrapper that
 * encodes each object in its DER form (mode 0) or its DL form (mode 1).
 */
class EncodingOutputStream(out: OutputStream, @JvmField val mode: Int) : SessionWrapper(out) {
    override fun encodeObject(node: Asn1Primitive, explicit: Boolean) {
        (if (mode == 0) node.toDerObject() else node.toDlObject()).encode(this, explicit)
    }
}
