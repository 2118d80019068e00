/*
 * Prepares the app's resources in three stages that main runs in order, each skipped while its
 * inputs are unchanged. dir maps an AAR to its folder: unpack fills that folder and libraryRs
 * later reads it, so both rely on the same naming. time and newest supply the staleness checks,
 * and deleteTree clears outputs before they are rebuilt. The target/R.txt that aapt writes links
 * the stages: key turns its lines and each library's lines into one lookup, and the library R
 * classes take the app's ids from it.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by pom.xml (antrun, generate-sources) in the project folder. 1) Unpacks each AAR in
 * target/aar (jetifying the two built on the old support library): classes.jar and libs/*.jar into
 * target/classes, res, R.txt and the manifest into target/aars/NAME, where two forms that aapt 1 rejects
 * are rewritten. 2) Runs aapt on the app's manifest and res (then each AAR's res): target/resources.ap_,
 * target/R.txt and the app's R.java. 3) Writes each library package's R.java from its R.txt with the
 * app's ids. Steps are skipped while their inputs are unchanged.
 */
public class Aars {
    /**
     * Relative paths, so the tool must run with the project folder as its working directory.
     */
    static final Path T = Path.of("target"), AARS = T.resolve("aars"), GEN = T.resolve("generated-sources/r");

    public static void main(String[] args) throws Exception {
        Path stamp = AARS.resolve(".done"), apk = T.resolve("resources.ap_");
        List<Path> aars;
        // Sorted so that the -S order and the generated classes stay the same from run to run;
        // Files.list throws if target/aar is missing.
        try (Stream<Path> s = Files.list(T.resolve("aar"))) { aars = s.sorted().collect(Collectors.toList()); }
        // A missing stamp has time 0, so the first run always unpacks; any newer file or folder
        // under target/aar redoes every AAR.
        if (newest(List.of(T.resolve("aar"))) > time(stamp)) {
            for (Path aar : aars) unpack(aar);
            // Written only after every AAR is unpacked, so a failure partway repeats the whole
            // step on the next run.
            Files.write(stamp, new byte[0]);
        }
        List<Path> res = new ArrayList<>(List.of(Path.of("src/main/res")));
        for (Path aar : aars) if (Files.isDirectory(dir(aar).resolve("res"))) res.add(dir(aar).resolve("res"));
        Path manifest = Path.of("src/main/AndroidManifest.xml");
        // The AAR res folders are not walked here; the stamp stands in for them because it is
        // renewed whenever they are rewritten. A missing resources.ap_ has time 0, so the check
        // fails and aapt runs.
        if (newest(List.of(manifest, res.get(0), stamp)) < time(apk) && Files.isDirectory(GEN)) return;
        // Clearing first removes the R.java files of packages that are no longer present.
        deleteTree(GEN);
        Files.createDirectories(GEN);
        // -m puts R.java under package folders in GEN, and --output-text-symbols writes
        // target/R.txt, which libraryRs reads.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-J", GEN.toString(), "-F", apk.toString(),
                "--output-text-symbols", T.toString()));
        for (Path r : res) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(Path.of("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        // On failure the step stops before libraryRs, so no library R is written from an R.txt
        // left by an earlier run.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
        libraryRs(aars, pkg(manifest));
    }

    /**
     * Example: target/aar/foo-1.0.aar maps to target/aars/foo-1.0; only a trailing .aar is cut.
     */
    static Path dir(Path aar) { return AARS.resolve(aar.getFileName().toString().replaceAll("\\.aar$", "")); }

    static void unpack(Path aar) throws Exception {
        Path d = dir(aar);
        // The jetified copy is written to AARS as jetified-NAME, while d keeps the folder named
        // after the original AAR.
        if (aar.getFileName().toString().matches("(com\\.afollestad|me\\.zhanghai).*")) {
            Path out = AARS.resolve("jetified-" + aar.getFileName());
            Files.createDirectories(AARS);
            Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true,
                    false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS())
                    .transform2(Set.of(new FileMapping(aar.toFile(), out.toFile())), true, false);
            aar = out;
        }
        // The old folder is cleared so removed entries do not linger; target/classes is not
        // cleared, and files there are only overwritten.
        deleteTree(d);
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // [^/]+ limits this to jars that sit directly under libs.
                if (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar")) {
                    try (ZipInputStream jar = new ZipInputStream(z.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            // The jar manifest and signature files are skipped; every other entry
                            // is merged into target/classes, and a later jar replaces a file of
                            // the same name.
                            if (!c.isDirectory() && !c.getName().matches("META-INF/(MANIFEST\\.MF|.*\\.(SF|RSA|DSA))"))
                                copy(jar, T.resolve("classes").resolve(c.getName()));
                        }
                    }
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path p = d.resolve(n);
                    try (InputStream in = z.getInputStream(e)) { copy(in, p); }
                    // Example: <id name="x"/> becomes <item type="id" name="x"/>, and an attr
                    // named android:foo loses its format attribute; the file is rewritten only if
                    // a replacement matched.
                    if (n.matches("res/values[^/]*/.*\\.xml")) {
                        String s = Files.readString(p), f = s
                                .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
                        if (!f.equals(s)) Files.writeString(p, f);
                    }
                }
            }
        }
    }

    /** Each library's R with the ids aapt gave the app: lines of its R.txt, values from the app's. */
    static void libraryRs(List<Path> aars, String appPkg) throws IOException {
        Map<String, String> app = new HashMap<>();
        // An R.txt line reads kind, type, name, value, as in int string title 0x7f0b0001; the map
        // keeps the app's full line under its key.
        for (String l : Files.readAllLines(T.resolve("R.txt"))) app.put(key(l), l);
        // Sorted maps keep the packages in order and, because the key starts with the type, keep
        // each type's entries together, which the nested-class loop below needs.
        Map<String, Set<String>> byPkg = new TreeMap<>();
        for (Path aar : aars) {
            Path rtxt = dir(aar).resolve("R.txt");
            if (!Files.exists(rtxt)) continue;
            String p = pkg(dir(aar).resolve("AndroidManifest.xml"));
            // aapt has already written the R.java of the app's own package.
            if (p.equals(appPkg)) continue;
            // Only symbols the app also has are kept. Their values come from the app's line, so a
            // library's title 0x7f0b0001 is written with the app's 0x7f0c0012.
            for (String l : Files.readAllLines(rtxt)) if (app.containsKey(key(l))) byPkg.computeIfAbsent(p, k -> new TreeSet<>()).add(key(l));
        }
        for (Map.Entry<String, Set<String>> e : byPkg.entrySet()) {
            StringBuilder b = new StringBuilder("package " + e.getKey() + ";\npublic final class R {\n");
            String type = null;
            for (String k : e.getValue()) {
                // The limit of 4 keeps an int[] value such as { 0x7f010001, 0x7f010002 } whole in
                // f[3].
                String[] f = app.get(k).split(" ", 4);
                if (!f[1].equals(type)) {
                    // A new type closes the previous nested class before it opens its own.
                    b.append(type == null ? "" : "}\n").append("public static final class ").append(type = f[1]).append(" {\n");
                }
                b.append("public static final ").append(f[0]).append(' ').append(f[2]).append(" = ")
                        .append(f[3]).append(";\n");
            }
            Path out = GEN.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            // Closes the last nested class and then R; every package in byPkg has at least one
            // key, so a nested class is always open at this point.
            Files.writeString(out, b.append("}\n}\n"));
        }
    }

    /** "type name" with its int/int[] kind: sorts by type, so one nested class per type. */
    static String key(String l) {
        String[] f = l.split(" ", 4);
        return f.length < 3 ? "" : f[1] + " " + f[2] + " " + f[0];
    }

    static String pkg(Path manifest) throws IOException {
        // Takes the first package attribute in the text, or an empty string when there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    static void copy(InputStream in, Path p) throws IOException {
        Files.createDirectories(p.getParent());
        Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * File.lastModified returns 0 for a missing file.
     */
    static long time(Path p) { return p.toFile().lastModified(); }

    static long newest(List<Path> roots) throws IOException {
        long t = 0;
        for (Path r : roots) {
            if (!Files.exists(r)) continue;
            // Walks files and folders alike; missing roots are skipped, and an empty set gives 0.
            try (Stream<Path> s = Files.walk(r)) { t = Math.max(t, s.mapToLong(Aars::time).max().orElse(0)); }
        }
        return t;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order deletes each child before its parent folder.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
