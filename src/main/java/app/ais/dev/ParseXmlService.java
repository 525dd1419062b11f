package app.ais.dev;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes a script project's XML files. Both kinds are plain: an element per item, its
 * properties as attributes. proj.xml is one element, proj, with the attributes name and
 * lastmodify; a UI file holds one root element, a LinearLayout or a T control.
 */
public class ParseXmlService {

    /** One element of a file: its name, its attributes and the elements inside it. */
    public static class Node {
        public final String tag;
        public final HashMap<String, String> attrs = new HashMap<String, String>();
        public final List<Node> children = new ArrayList<Node>();

        Node(String tag) {
            this.tag = tag;
        }
    }

    /** Writes each value as an attribute of a proj element, then closes out. */
    public static void saveProjXml(HashMap<String, String> values, OutputStream out) throws Exception {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, "UTF-8");
        serializer.startDocument("UTF-8", true);
        serializer.startTag(null, "proj");
        for (Map.Entry<String, String> entry : values.entrySet()) {
            serializer.attribute(null, entry.getKey(), entry.getValue());
        }
        serializer.endTag(null, "proj");
        serializer.endDocument();
        out.close();
    }

    /** Reads a file into its root element, or null when it holds none (a new project's UI file); closes in. */
    public static Node readXml(InputStream in) throws Exception {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            Node root = null;
            ArrayDeque<Node> open = new ArrayDeque<Node>();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    Node node = new Node(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        node.attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    if (open.isEmpty()) {
                        root = node;
                    } else {
                        open.peek().children.add(node);
                    }
                    open.push(node);
                } else if (event == XmlPullParser.END_TAG) {
                    open.pop();
                }
            }
            return root;
        } finally {
            in.close();
        }
    }
}
