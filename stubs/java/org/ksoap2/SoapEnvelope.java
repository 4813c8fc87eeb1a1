// Stand-in for ksoap2-android's SoapEnvelope: a SOAP 1.1 envelope that writes the outgoing body
// (bodyOut) as XML text and reads the Body of a reply (into bodyIn). The serialization itself is
// in SoapSerializationEnvelope.
package org.ksoap2;

import org.w3c.dom.Element;

public abstract class SoapEnvelope {
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The whole request envelope as XML text. */
    public abstract String write();

    /** Reads the Body element of a reply envelope. */
    public abstract void readBody(Element body);
}
