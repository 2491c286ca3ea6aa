/* Stand-in for KLog's XmlLog (obfuscated as com.g.a.a.c_2): pretty-prints XML with
 * javax.xml.transform (indent 4) and logs it at debug level under the header line; text that does
 * not parse is logged as it is. */
package com.g.a.a;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class c_2 {

    public static void a(String tag, String xml, String headString) {
        String text = xml == null ? "null" : xml;
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            StringWriter out = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(text)), new StreamResult(out));
            // put the XML declaration on its own line
            text = out.toString().replaceFirst("\\?>\\s*<", "?>\n<");
        } catch (Exception e) {
            // not well-formed XML: log the text unchanged
        }
        // This stub logs one message; KLog frames the XML with border lines.
        a_2.a(2, tag, (headString == null ? "" : headString) + "\n" + text);
    }
}
