/*
 * Stand-in for Netflix's code generation utilities (netflix.util.codegen), which cannot be had
 * here: reads templates from the class path and fills in their {0}, {1}, ... placeholders.
 */
package netflix.util.codegen;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenerateFiles {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");

    /** Reads a class-path resource as text. */
    public static String getResource(ClassLoader loader, String name) throws IOException {
        InputStream in = loader.getResourceAsStream(name);
        if (in == null) {
            throw new FileNotFoundException("resource not found: " + name);
        }
        try {
            StringWriter out = new StringWriter();
            copyAll(new InputStreamReader(in, StandardCharsets.UTF_8), out);
            return out.toString();
        } finally {
            in.close();
        }
    }

    /** Puts args[i] in place of each {i} of the template. */
    public static String format(String template, String[] args) {
        Matcher m = PLACEHOLDER.matcher(template);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(args[Integer.parseInt(m.group(1))]));
        }
        m.appendTail(out);
        return out.toString();
    }

    public static void copyAll(Reader from, Writer to) throws IOException {
        char[] buffer = new char[4096];
        for (int n; (n = from.read(buffer)) > 0; ) {
            to.write(buffer, 0, n);
        }
    }
}
