/*
 * Builds a class loader with no parent from the compiled classes in a[0] and the colon-separated
 * paths in a[1], then walks a[0] and prints each public, non-abstract class that a[2] lists and
 * that extends one of the four Android component bases. The result goes to standard output as
 * lines such as "activity com.x.MainActivity". A class that fails to load is reported on standard
 * error and skipped, so the run goes on.
 */
import java.io.*;
import java.lang.reflect.Modifier;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/** Lists the concrete Activity/Service/BroadcastReceiver/ContentProvider classes among the project's compiled classes. */
public class ManifestGen {
    public static void main(String[] a) throws Exception {
        Path classes = Paths.get(a[0]);
        List<URL> urls = new ArrayList<>();
        urls.add(classes.toUri().toURL());
        for (String p : a[1].split(":")) urls.add(Paths.get(p).toUri().toURL());
        Set<String> project = new HashSet<>(Files.readAllLines(Paths.get(a[2])));
        // With a null parent, lookups see only the JDK's bootstrap classes, so the four Android
        // bases must come from the a[1] entries; if one is absent, the loadClass calls below throw
        // and end the run.
        URLClassLoader cl = new URLClassLoader(urls.toArray(new URL[0]), null);
        Class<?> act = cl.loadClass("android.app.Activity"), svc = cl.loadClass("android.app.Service"),
                rcv = cl.loadClass("android.content.BroadcastReceiver"), prv = cl.loadClass("android.content.ContentProvider");
        try (Stream<Path> s = Files.walk(classes)) {
            // Names containing '$' (nested and anonymous classes) are left out, and sorting fixes
            // the output order.
            for (Path p : s.filter(x -> x.toString().endsWith(".class") && !x.toString().contains("$")).sorted().collect(Collectors.toList())) {
                // For example, com/x/MainActivity.class under a[0] becomes com.x.MainActivity.
                String name = classes.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
                if (!project.contains(name)) continue;
                try {
                    Class<?> c = cl.loadClass(name);
                    if (Modifier.isAbstract(c.getModifiers()) || !Modifier.isPublic(c.getModifiers())) continue;
                    // isAssignableFrom also matches indirect subclasses, so a class extending a
                    // subclass of Activity is still reported as an activity.
                    String kind = act.isAssignableFrom(c) ? "activity" : svc.isAssignableFrom(c) ? "service"
                            : rcv.isAssignableFrom(c) ? "receiver" : prv.isAssignableFrom(c) ? "provider" : null;
                    if (kind != null) System.out.println(kind + " " + name);
                } catch (Throwable t) {
                    System.err.println("skip " + name + ": " + t);
                }
            }
        }
    }
}
