// Stand-in for ksoap2-android's SoapSerializationEnvelope: writes the request SoapObject as a SOAP
// 1.1 envelope (section-5 encoding, i:type on each property; with dotNet the method element
// carries the default namespace) and turns the reply Body into SoapPrimitive/SoapObject/SoapFault.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The reply's result: null when the response element is empty, its single child when it has
     * one (SoapPrimitive for text without xsi:type, String for typed text, SoapObject for element
     * content), or a Vector of the children when there are more.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject result = (SoapObject) bodyIn;
        if (result.getPropertyCount() == 0) {
            return null;
        }
        if (result.getPropertyCount() == 1) {
            return result.getProperty(0);
        }
        return new Vector<>(result.values);
    }

    @Override
    public String write() {
        StringBuilder sb = new StringBuilder();
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:c=\"").append(ENC).append("\" xmlns:v=\"").append(ENV)
                .append("\"><v:Header /><v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject request = (SoapObject) bodyOut;
            String ns = request.getNamespace() == null ? "" : request.getNamespace();
            if (dotNet) {
                sb.append('<').append(request.getName()).append(" xmlns=\"").append(escape(ns)).append('"');
            } else {
                sb.append("<n0:").append(request.getName()).append(" xmlns:n0=\"").append(escape(ns)).append('"');
            }
            sb.append(" id=\"o0\" c:root=\"1\">");
            for (int i = 0; i < request.values.size(); i++) {
                writeProperty(sb, request.names.get(i), request.values.get(i));
            }
            sb.append(dotNet ? "</" : "</n0:").append(request.getName()).append('>');
        }
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    private static void writeProperty(StringBuilder sb, String name, Object value) {
        if (value == null) {
            sb.append('<').append(name).append(" i:null=\"true\" />");
            return;
        }
        String type = "string";
        if (value instanceof Integer) {
            type = "int";
        } else if (value instanceof Long) {
            type = "long";
        } else if (value instanceof Boolean) {
            type = "boolean";
        }
        sb.append('<').append(name).append(" i:type=\"d:").append(type).append("\">")
                .append(escape(value.toString())).append("</").append(name).append('>');
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void readBody(Element body) {
        Element first = firstChildElement(body);
        if (first == null) {
            bodyIn = null;
        } else if ("Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI())) {
            bodyIn = new SoapFault(childText(first, "faultcode"), childText(first, "faultstring"),
                    childText(first, "faultactor"));
        } else {
            bodyIn = read(first);
        }
    }

    /** An element as null (i:nil/i:null), SoapPrimitive, typed String, or SoapObject. */
    private static Object read(Element e) {
        if ("true".equals(e.getAttributeNS(XSI, "nil")) || "true".equals(e.getAttributeNS(XSI, "null"))) {
            return null;
        }
        boolean hasElements = firstChildElement(e) != null;
        String text = e.getTextContent();
        if (!hasElements && text != null && !text.isEmpty()) {
            if (e.hasAttributeNS(XSI, "type")) {
                return text;
            }
            return new SoapPrimitive(e.getNamespaceURI(), e.getLocalName(), text);
        }
        SoapObject so = new SoapObject(e.getNamespaceURI(), e.getLocalName());
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                so.addProperty(n.getLocalName(), read((Element) n));
            }
        }
        return so;
    }

    private static Element firstChildElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String childText(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                return n.getTextContent();
            }
        }
        return null;
    }
}
