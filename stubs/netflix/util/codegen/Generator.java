/*
 * Stand-in for Netflix's code generation utilities (netflix.util.codegen), which cannot be had
 * here: writes source files into a FileStream.
 */
package netflix.util.codegen;

import java.io.IOException;

public interface Generator {
    void generateSource(FileStream into) throws IOException;
}
