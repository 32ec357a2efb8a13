/*
 * Writes Java source for proxy classes by reflecting over a JDBC-style interface and filling text
 * templates loaded as resources. For each spec it writes a Proxy<Name> class in the given package.
 * That class is Proxy.template filled with one snippet per public method, taken from the
 * procedure, function or wrapper template. When the spec is a Statement subtype it also writes a
 * DbPool<Name> class one package up, built from DbPoolStatement.template plus traced execute
 * methods. Methods are sorted by BY_NAME, so output order is stable. Return types that have a
 * matching wrap method go through the wrapper template.
 */
package netflix.util.db.proxy;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import netflix.util.codegen.FileStream;
import netflix.util.codegen.GenerateFiles;
import netflix.util.codegen.Generator;

/**
 * 
 * Generates proxy classes
 *
 */
public class GenerateProxies implements Generator {
    
    /**
     * Target package used by ALL and main; the templates are read from its folder.
     */
    private static final String PACKAGE = "netflix.util.db.proxy";
    /**
     * Runs the five JDBC interfaces in turn into one FileStream. Only CallableStatement,
     * PreparedStatement and Statement are Statement subtypes, so those three also get a DbPool
     * file.
     */
    public static final Generator ALL = new Generator() {
        public void generateSource(FileStream into) throws IOException {
            new GenerateProxies(PACKAGE, CallableStatement.class).generateSource(into);
            new GenerateProxies(PACKAGE, Connection.class).generateSource(into);
            new GenerateProxies(PACKAGE, PreparedStatement.class).generateSource(into);
            new GenerateProxies(PACKAGE, ResultSet.class).generateSource(into);
            new GenerateProxies(PACKAGE, Statement.class).generateSource(into);        
        }
    };
    
    /**
     * Each argument must be a fully qualified interface name, or Class.forName throws
     * ClassNotFoundException. Every generated file is written to System.out one after another, and
     * the relative path is ignored.
     */
    public static void main(String[] classNames) throws ClassNotFoundException, IOException {
        FileStream out = new FileStream() {
            public Writer newWriter(String relativePath) throws IOException {
                // flush instead of closing so System.out stays open for the next file
                return new OutputStreamWriter(System.out) {
                    @Override
                    public void close() throws IOException {
                        flush();
                    }
                };
            }
        };
        // Classes are generated in argument order; a failure stops the remaining ones.
        for (int c = 0; c < classNames.length; c++) {
            new GenerateProxies(PACKAGE, Class.forName(classNames[c])).generateSource(out);
        }
    }
    
    /**
     * Kept both dotted, for package declarations and BaseProxy lookup, and as a slash path in
     * folder, for resources and output paths.
     */
    protected String packageName;
    protected String folder;
    protected Class spec;
    protected String specName;
    
    public GenerateProxies(String packageName, Class spec) {
        this.packageName = packageName;
        // Example: "netflix.util.db.proxy" becomes "netflix/util/db/proxy/", with the trailing
        // slash so file names can be appended directly.
        this.folder = packageName.replace('.', '/') + '/';
        this.spec = spec;
        specName = spec.getName();
        // Strips the package to leave the simple name, e.g. "java.sql.ResultSet" gives
        // "ResultSet". With no dot, lastIndexOf is -1 and the whole name is kept.
        specName = specName.substring(specName.lastIndexOf('.') + 1);
    }

    /**
     * Generate proxies and, if applicable, DBPool version for this class
     * 
     * @param into FileStream
     * @throws IOException
     */
    public void generateSource(FileStream into) throws IOException {
        // reflect by using my own loader, not the thread's
        ClassLoader loader = getClass().getClassLoader();
        
        // proxy: Connection to ProxyConnection
        Writer out = into.newWriter(folder + "Proxy" + specName + ".java");
        // The finally block closes the writer even when a template is missing or formatting fails.
        try {
            // write out package name
            out.write("package " + packageName + ";");

            // open proxy template
            String resource = folder + "Proxy.template";
            String template = GenerateFiles.getResource(loader, resource);
            StringBuilder methods = new StringBuilder();
            // Builds every method snippet before formatting, because the whole body fills one slot
            // of the class template.
            getMethods(methods);
            // The argument order matters to the template: resource name, simple spec name, then
            // the generated methods.
            String sourceCode = GenerateFiles.format(template, new String[]{resource, specName, String.valueOf(methods)});
            out.write(sourceCode);
        } finally {
            out.close();
        }

        // pool version
        if (Statement.class.isAssignableFrom(spec)) {
            // Parent package, e.g. "netflix.util.db.proxy" gives "netflix.util.db". packageName
            // needs at least one dot, or substring(0, -1) throws.
            String dbPackage = packageName.substring(0, packageName.lastIndexOf('.'));
            String dbFolder = dbPackage.replace('.', '/') + '/';
            
            out = into.newWriter(dbFolder + "DbPool" + specName + ".java");
            try {
                // write out package name
                out.write("package " + dbPackage + ";");
    
                // open pool statement template
                String resource = dbFolder + "DbPoolStatement.template";
                String template = GenerateFiles.getResource(loader, resource);
                StringBuilder functions = new StringBuilder();
                // Unlike getMethods, only execute methods are emitted here, each through the
                // tracer template.
                getExecuteFunctions(functions);
                String sourceCode = GenerateFiles.format(template, new String[]{resource, specName, String.valueOf(functions)});
                out.write(sourceCode);
            } finally {
                out.close();
            }
        }
    }
    
    /**
     * Default return expressions keyed by method name only, so they apply to any method of that
     * name whatever its return type. They are pasted verbatim as source text and must compile
     * where the template places them.
     */
    private final static Map<String, String> METHOD_TO_DEFAULT = new HashMap<String, String>();
    static {
        METHOD_TO_DEFAULT.put("getConcurrency", "CONCUR_READ_ONLY");
        METHOD_TO_DEFAULT.put("getFetchDirection", "ResultSet.FETCH_UNKNOWN");
        METHOD_TO_DEFAULT.put("getFetchSize", "1");
        METHOD_TO_DEFAULT.put("getHoldability", "ResultSet.CLOSE_CURSORS_AT_COMMIT");
        METHOD_TO_DEFAULT.put("getResultSetConcurrency", "ResultSet.CONCUR_READ_ONLY");
        METHOD_TO_DEFAULT.put("getResultSetHoldability", "ResultSet.CLOSE_CURSORS_AT_COMMIT");
        METHOD_TO_DEFAULT.put("getResultSetType", "ResultSet.TYPE_FORWARD_ONLY");
        METHOD_TO_DEFAULT.put("getTransactionIsolation", "Connection.TRANSACTION_NONE");
        METHOD_TO_DEFAULT.put("getType", "TYPE_FORWARD_ONLY");
        METHOD_TO_DEFAULT.put("getUpdateCount", "-1");
        METHOD_TO_DEFAULT.put("isReadOnly", "true");
        METHOD_TO_DEFAULT.put("wasNull", "true");
    }
    
    /**
     * Loads the three snippet templates once and reuses them for every method. spec.getMethods()
     * includes inherited interface methods, so a subinterface proxy also covers its parents'
     * methods.
     */
    protected StringBuilder getMethods(StringBuilder out) throws IOException {
        ClassLoader loader = getClass().getClassLoader();

        String procedureResource = folder + "procedure.template";
        String procedureTemplate = GenerateFiles.getResource(loader, procedureResource);

        String functionResource = folder + "function.template";
        String functionTemplate = GenerateFiles.getResource(loader, functionResource);

        String wrapperResource = folder + "wrapper.template";
        String wrapperTemplate = GenerateFiles.getResource(loader, wrapperResource);

        Set<Class> wrappedClasses = findWrappees();
        Method[] methods = spec.getMethods();
        Arrays.sort(methods, BY_NAME);
        for (int m = 0; m < methods.length; m ++) {
            Method method = methods[m];
            Class returnType = method.getReturnType();
            boolean isVoid = returnType.equals(void.class);
            // The match is exact on the class, e.g. a method returning ResultSet counts only when
            // ResultSet itself is a wrappee.
            boolean isWrapper = !isVoid && wrappedClasses.contains(returnType);

            String methodName = method.getName();
            // For void methods the default is empty. Otherwise a name found in the map wins, e.g.
            // getFetchSize gives "1". An unlisted getMaxRows returning int falls through to "0", a
            // boolean to "false" and any reference type to "null".
            String defaultValue = isVoid ? "" : METHOD_TO_DEFAULT.get(methodName);
            if (defaultValue == null) {
                defaultValue = !returnType.isPrimitive()
                    ? "null"
                    : returnType.equals(Boolean.TYPE)
                        ? "false"
                        : "0";
            }
            // Generic types are used so parameters such as Map<String, Class<?>> keep their type
            // arguments in the generated signature.
            Type[] parameterTypes = method.getGenericParameterTypes();
            // Void methods use the procedure template, wrappee return types the wrapper template,
            // and everything else the function template; the resource name travels with its
            // template.
            String resource = isVoid ? procedureResource : isWrapper ? wrapperResource : functionResource;
            String template = isVoid ? procedureTemplate : isWrapper ? wrapperTemplate : functionTemplate;
            String[] parameterNames = getParameterNames(method);
            // The snippet slots are, in order: resource, return type with any type parameters,
            // name, typed parameter list, throws clause, bare argument list and default value.
            out.append(GenerateFiles.format(
                        template,
                        new String[] {
                            resource, 
                            getReturnType(method),
                            methodName, 
                            toString(parameterTypes, parameterNames), 
                            getThrows(method),
                            toString(parameterNames),
                            defaultValue
                        }
            ));
        }

        return out;
    }

    /**
     * Emits only methods whose name starts with "execute" and whose return type is not a wrappee.
     * With ResultSet wrapped, executeQuery is skipped while executeUpdate (int) is kept. The
     * return type is printed as a plain class, without a type-parameter declaration.
     */
    protected StringBuilder getExecuteFunctions(StringBuilder out) throws IOException {
        ClassLoader loader = getClass().getClassLoader();

        String resource = folder + "functionTracer.template";
        String template = GenerateFiles.getResource(loader, resource);

        Set<Class> wrappedClasses = findWrappees();
        Method[] methods = spec.getMethods();
        Arrays.sort(methods, BY_NAME);
        for (int m = 0; m < methods.length; m ++) {
            Method method = methods[m];
            String methodName = method.getName();
            Class returnType = method.getReturnType();
            if (methodName.startsWith("execute") && !wrappedClasses.contains(returnType)) {
                Type[] parameterTypes = method.getGenericParameterTypes();
                String[] parameterNames = getParameterNames(method);
                out.append(GenerateFiles.format(
                            template,
                            new String[] {
                                resource, 
                                toString(returnType),
                                methodName, 
                                toString(parameterTypes, parameterNames), 
                                getThrows(method),
                                toString(parameterNames)
                            }
                ));
            }
        }

        return out;
    }

    /**
     * Parameter names are synthesized by position, so they match between the declaration and the
     * argument list.
     */
    private static String[] getParameterNames(Method m) {
        return getParameterNames(m.getParameterTypes().length);
    }

    /**
     * Example: 3 gives p0, p1, p2; 0 gives an empty array, which prints as an empty list.
     */
    private static String[] getParameterNames(int howMany) {
        String[] names = new String[howMany];
        for (int p = 0; p < names.length; p ++) names[p] = "p" + p;
        return names;
    }

    /** The return type, after the declaration of the method's type parameters if it has any */
    private static String getReturnType(Method m) {
        // Example: <T> T unwrap(Class<T>) yields "<T> T", because the generic return type is the
        // type variable T.
        TypeVariable[] typeParameters = m.getTypeParameters();
        if (typeParameters.length == 0) return toString(m.getReturnType());
        String[] names = new String[typeParameters.length];
        for (int t = 0; t < names.length; t ++) names[t] = typeParameters[t].getName();
        return "<" + toString(names) + "> " + toString(m.getGenericReturnType());
    }

    /**
     * Returns "" when nothing is declared; otherwise " throws " plus comma-separated simple names,
     * with a leading space so it can follow the parameter list directly.
     */
    private static String getThrows(Method m) {
        Type[] exceptions = m.getGenericExceptionTypes();
        StringBuilder out = new StringBuilder();
        if (exceptions != null && exceptions.length > 0) {
            out.append(" throws ");
            for (int e = 0; e < exceptions.length; e ++) {
                if (e > 0) out.append(", ");
                print(out, exceptions[e]);
            }
        }
        return out.toString();
    }

    /**
     * Collects the classes that have a wrap method in the spec or in its
     * BaseProxy class.
     */
    private Set<Class> findWrappees() {
        // Searches the spec hierarchy first. If BaseProxy<specName> cannot be loaded, the
        // exception is swallowed and only the spec's own wrap methods count.
        Set<Class> wrappees = new HashSet<Class>();
        findWrappees(wrappees, spec);
        try {
            findWrappees(wrappees, Class.forName(packageName + "." + "BaseProxy" + specName));
        } catch (Exception ohWell) {}
        return wrappees;
    }

    /**
     * Recurses over superclasses and interfaces until null. Interfaces reached twice are harmless
     * because the set drops duplicates.
     */
    private static void findWrappees(Set<Class> wrappees, Class wrapper) {
        if (wrapper == null) return;
        Method[] methods = wrapper.getDeclaredMethods();
        if (methods != null) for (int m = 0; m < methods.length; m ++) {
            Method method = methods[m];
            Class[] parameters = method.getParameterTypes();
            // A wrap method takes exactly (Object, X). For example, wrapResultSet(Object,
            // ResultSet) on BaseProxyStatement is reached from BaseProxyPreparedStatement through
            // its superclass.
            if (parameters == null || parameters.length != 2 || !Object.class.equals(parameters[0])) continue;
            Class wrappee = parameters[1];
            String wrappeeName = wrappee.getName();
            wrappeeName = wrappeeName.substring(wrappeeName.lastIndexOf('.') + 1);
            // Besides the shape, the name must be "wrap" plus X's simple name, the return type
            // must be assignable to X, and the method must be public or protected; abstract
            // declarations qualify.
            if (
                method.getName().equals("wrap" + wrappeeName)
             && wrappee.isAssignableFrom(method.getReturnType()) 
             && (Modifier.isPublic(method.getModifiers()) || Modifier.isProtected(method.getModifiers()))
            ) {
                wrappees.add(wrappee);
            }
        }
        findWrappees(wrappees, wrapper.getSuperclass());
        Class[] interfaces = wrapper.getInterfaces();
        if (interfaces != null) for (int i = 0; i < interfaces.length; i ++) {
            findWrappees(wrappees, interfaces[i]);
        }
    }

    /**
     * Joins names with ", ". An empty array gives "".
     */
    private static String toString(String[] names) {
        StringBuilder s = new StringBuilder();
        for (int p = 0; p < names.length; p ++) {
            if (p > 0) s.append(", ");
            s.append(names[p]);
        }
        return s.toString();
    }

    private static String toString(Type[] types, String[] names) {
        StringBuilder s = new StringBuilder();
        print(s, types, names);
        return s.toString();
    }

    private static String toString(Type type) {
        StringBuilder s = new StringBuilder();
        print(s, type);
        return s.toString();
    }

    /**
     * Each type is followed by a space and its name, so names must hold at least as many entries
     * as types. A null types array prints nothing.
     */
    private static void print(StringBuilder out, Type[] types, String[] names) {
        if (types != null) {
            for (int p = 0; p < types.length; p ++) {
                if (p > 0) out.append(", ");
                print(out, types[p]);
                out.append(" ").append(names[p]);
            }
        }
    }

    /**
     * Non-Class types such as parameterized types and type variables use their toString, which
     * keeps package-qualified names. A Class prints its simple name. Arrays recurse on the
     * component type, e.g. byte[][] prints as "byte[][]".
     */
    private static void print(StringBuilder out, Type t) {
        if (!(t instanceof Class)) {
            out.append(String.valueOf(t));
        } else {
            Class c = (Class) t;
            Class e = c.getComponentType();
            if (e == null) {
                String name = c.getName();
                name = name.substring(name.lastIndexOf('.') + 1);
                out.append(name);
            } else {
                print(out, e);
                out.append("[]");
            }
        }
    }

    /**
     * Orders by name, then by the printed parameter list so overloads are deterministic. String
     * compareTo puts uppercase first, so setInt(String p0, int p1) sorts before setInt(int p0, int
     * p1).
     */
    private final static Comparator<Method> BY_NAME = new MethodCollator();
    private static class MethodCollator implements Comparator<Method> {
        public int compare(Method x, Method y) {
            int result = x.getName().compareTo(y.getName());
            if (result == 0) {
                result = getParameterTypes(x).compareTo(getParameterTypes(y));
            }
            return result;
        }
        private static String getParameterTypes(Method m) {
            StringBuilder out = new StringBuilder();
            Type[] types = m.getGenericParameterTypes();
            // Synthesized names are the same for equal arity, so only the types decide the order.
            print(out, types, getParameterNames(types.length));
            return out.toString();
        }
    }
}
