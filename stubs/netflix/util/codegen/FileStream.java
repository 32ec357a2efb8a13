/*
 * Stand-in for Netflix's code generation utilities (netflix.util.codegen), which cannot be had
 * here: opens a writer for each generated file, by its relative path.
 */
package netflix.util.codegen;

import java.io.IOException;
import java.io.Writer;

public interface FileStream {
    Writer newWriter(String relativePath) throws IOException;
}
