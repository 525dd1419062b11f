package app.ais.dev;

import java.io.OutputStream;
import java.util.HashMap;

/** Reads and writes a script project's XML files. [userui] completes it. */
public class ParseXmlService {

    public static void saveProjXml(HashMap<String, String> values, OutputStream out) throws Exception {
        out.close();
    }
}
