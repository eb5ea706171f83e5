/*
 * Makes aapt give the app's resources the same ids as the checked-in R sources, then checks that
 * it did. main works in a fixed order. AARs are unpacked first, so their res folders and manifest
 * packages reach the definition scan and the R package list. The generated values files go into
 * the copied res tree before aapt links it, and the id check reads the apk that linking wrote.
 * Three maps carry the state: committed (R type/field to id), defined (type/field to the
 * resource's real name) and expected (type/real name to id), against which the final aapt dump is
 * compared.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by the JDK's source launcher at generate-sources (see pom.xml).
 * 1. Unzips the classes of each AAR that Maven copied to target/aar into target/classes (test-only AARs into
 *    target/test-classes), and their res folders for aapt.
 * 2. Gives each resource the id of its field in the committed R classes (a generated public.xml), links the app's
 *    resources with Debian's aapt v1 into target/resources.ap_ and writes R.java for the packages that have none.
 *    The assets include the databases that Debian's sqlite3 makes from src/main/db/<name>.sql.
 * 3. Checks the ids in the linked table and writes the config Robolectric reads.
 */
public class AndroidResources {
    /**
     * Passed to aapt as -I, so android: references in the app's resources resolve against the
     * platform's resource table.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final Pattern CLASS = Pattern.compile("static final class (\\w+)");
    /**
     * Matches one int field of an R class, hex or decimal, for Integer.decode to read, e.g.
     * 0x7f0b0012 or 2131427346; int[] fields never match, since a space must follow int.
     */
    static final Pattern FIELD = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");
    /**
     * Captures the tag, the attributes before and after name=, and the name, so a type= on either
     * side of name can be found once both attribute groups are joined.
     */
    static final Pattern NAMED = Pattern.compile("<(\\w[\\w-]*)([^>]*?)\\sname=\"([^\"]+)\"([^>]*)>");
    static final Pattern TYPE_ATTR = Pattern.compile("\\stype=\"([\\w-]+)\"");
    static final Pattern PLUS_ID = Pattern.compile("@\\+id/([\\w.]+)");
    /**
     * Maps a values element's tag to the R type it defines; three array tags share array, and item
     * is absent because its type comes from its own type attribute.
     */
    static final Map<String, String> VALUE_TAGS = Map.ofEntries(
            Map.entry("string", "string"), Map.entry("color", "color"), Map.entry("dimen", "dimen"),
            Map.entry("bool", "bool"), Map.entry("integer", "integer"), Map.entry("style", "style"),
            Map.entry("attr", "attr"), Map.entry("string-array", "array"), Map.entry("integer-array", "array"),
            Map.entry("array", "array"), Map.entry("plurals", "plurals"), Map.entry("drawable", "drawable"),
            Map.entry("fraction", "fraction"));

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path aarDir = target.resolve("aar");
        List<Path> resDirs = new ArrayList<>();
        // Each AAR with a non-empty R.txt adds its manifest package once, and aapt then writes an
        // R class for every package listed here.
        List<String> packages = new ArrayList<>(List.of("com.weldanor.utils"));
        // An AAR in both the main and test folders is unpacked only into target/classes.
        Set<String> mainAars = new HashSet<>();
        for (Path aar : list(aarDir.resolve("main"))) {
            mainAars.add(aar.getFileName().toString());
            Path out = unpackAar(aar, aarDir.resolve("x"), target.resolve("classes"));
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res"));
            Path rtxt = out.resolve("R.txt");
            // An R.txt that is missing or empty adds no package, and a manifest without package=
            // leaves the list unchanged.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                Matcher m = Pattern.compile("package=\"([\\w.]+)\"").matcher(Files.readString(out.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
        }
        for (Path aar : list(aarDir.resolve("test"))) {
            if (!mainAars.contains(aar.getFileName().toString())) unpackAar(aar, aarDir.resolve("x"), target.resolve("test-classes"));
        }

        // committed R classes: (type/name) -> id
        Map<String, Integer> committed = new TreeMap<>();
        // aapt's R.java for each of these packages is deleted after linking, so only the committed
        // one is compiled.
        Set<String> committedPackages = new HashSet<>();
        Path root = base.resolve("src/main/java");
        try (Stream<Path> s = Files.walk(root)) {
            for (Path r : s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                // The folder below src/main/java becomes the package name, e.g. com/x/R.java gives
                // com.x.
                committedPackages.add(root.relativize(r.getParent()).toString().replace(File.separatorChar, '.'));
                readR(Files.readString(r), committed);
            }
        }

        // the app's res with the generated definitions, first of the -S folders
        Path mainRes = target.resolve("res-main");
        // Cleared first, so files removed from src/main/res and generated files from an earlier
        // run do not stay in the tree aapt reads.
        deleteTree(mainRes);
        copyTree(base.resolve("src/main/res"), mainRes);
        Map<String, String> defined = new HashMap<>(); // type/field -> real name
        // AAR folders are scanned before the app's, and define keeps the first real name per key,
        // so an AAR's spelling wins when both define a resource.
        for (Path dir : resDirs) collectDefined(dir, defined);
        collectDefined(mainRes, defined);
        StringBuilder ids = new StringBuilder("<resources>\n");
        for (String key : committed.keySet()) {
            // Every committed id is declared, so an id used only in code still exists and can be
            // pinned. The put replaces any dotted name found in a layout, so ids are declared and
            // pinned under their field name.
            if (key.startsWith("id/")) {
                ids.append("  <item type=\"id\" name=\"").append(key.substring(3)).append("\"/>\n");
                defined.put(key, key.substring(3));
            }
        }
        Files.createDirectories(mainRes.resolve("values"));
        Files.writeString(mainRes.resolve("values/generated_ids.xml"), ids.append("</resources>\n"));

        Map<String, Integer> typeIds = new TreeMap<>();
        for (Map.Entry<String, Integer> e : committed.entrySet()) {
            // The type id is the middle byte of an id: 0x7f0b0012 >> 16 is 0x7f0b, and & 0xff
            // leaves 0x0b.
            typeIds.put(e.getKey().split("/")[0], (e.getValue() >> 16) & 0xff);
        }
        // A type with no committed id gets the byte after the highest committed one, or 1 when
        // nothing is committed.
        int nextType = typeIds.values().stream().max(Integer::compare).orElse(0) + 1;
        StringBuilder pub = new StringBuilder("<resources>\n");
        Map<String, Integer> expected = new TreeMap<>();
        for (Map.Entry<String, Integer> e : committed.entrySet()) {
            String real = defined.get(e.getKey());
            // A committed field with no resource in any res folder is neither pinned nor checked.
            if (real == null) continue;
            String type = e.getKey().split("/")[0];
            // Keyed by the real name, as aapt dump prints it, for the check after linking.
            expected.put(type + "/" + real, e.getValue());
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, real, e.getValue()));
        }
        // aapt v1 wants every type pinned: one entry past the committed ones (or a fresh type id) for the rest
        Set<String> definedTypes = new TreeSet<>();
        for (String key : defined.keySet()) definedTypes.add(key.split("/")[0]);
        for (String type : definedTypes) {
            // Only a type none of whose committed resources are defined gets an entry here, and
            // only one.
            if (expected.keySet().stream().anyMatch(k -> k.startsWith(type + "/"))) continue;
            // The alphabetically first real name of the type is pinned; get() cannot fail, because
            // the type was taken from defined.
            String first = defined.entrySet().stream().filter(e -> e.getKey().startsWith(type + "/"))
                    .map(Map.Entry::getValue).sorted().findFirst().get();
            // A type with committed ids goes one past its highest, e.g. 0x7f0b0012 gives
            // 0x7f0b0013. A new type gets a fresh type byte, e.g. nextType 5 gives 0x7f000000 | (5
            // << 16) = 0x7f050000, since << binds tighter than |.
            int id = typeIds.containsKey(type)
                    ? committed.entrySet().stream().filter(e -> e.getKey().startsWith(type + "/")).mapToInt(Map.Entry::getValue).max().getAsInt() + 1
                    : 0x7f000000 | nextType++ << 16;
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, first, id));
        }
        Files.writeString(mainRes.resolve("values/generated_public.xml"), pub.append("</resources>\n"));

        Path assets = target.resolve("assets");
        Files.createDirectories(assets);
        // each src/main/db/<name>.sql becomes the database assets/<name>, made with Debian's sqlite3
        for (Path sql : list(base.resolve("src/main/db"))) {
            String name = sql.getFileName().toString();
            if (!name.endsWith(".sql")) continue;
            // Strips .sql, so x.sql becomes the asset x.
            Path db = assets.resolve(name.substring(0, name.length() - 4));
            // Deleted first so that .read runs against an empty database each build; -bail stops
            // at the first failing statement, and run then fails the build.
            Files.deleteIfExists(db);
            run(List.of("sqlite3", "-bail", db.toString(), ".read '" + sql + "'"));
        }
        Path gen = target.resolve("generated-sources/r");
        // Emptied so that R files for packages no longer listed do not stay behind.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        // -m makes the package folders under -J; --auto-add-overlay lets the later -S folders add
        // resources the first one lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-S", mainRes.toString()));
        for (Path dir : resDirs) { cmd.add("-S"); cmd.add(dir.toString()); }
        cmd.addAll(List.of("-I", FRAMEWORK, "-A", assets.toString(), "-F", apk.toString(), "-J", gen.toString(),
                "--extra-packages", String.join(":", packages)));
        run(cmd);

        // committed R classes compile as they are
        for (String pkg : committedPackages) {
            Files.deleteIfExists(gen.resolve(pkg.replace('.', '/')).resolve("R.java"));
        }

        // every committed id with a resource holds it
        String dump = run(List.of("aapt", "dump", "resources", apk.toString()));
        // Matches dump lines like "resource 0x7f0b0012 pkg:id/name:" and keys them as type/name,
        // the same form as expected.
        Matcher m = Pattern.compile("resource (0x[0-9a-f]+) [\\w.]+:([\\w-]+/[\\w.]+):").matcher(dump);
        Map<String, Integer> linked = new HashMap<>();
        while (m.find()) linked.put(m.group(2), Integer.decode(m.group(1)));
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, Integer> e : expected.entrySet()) {
            // linked.get gives null for a resource that is absent from the dump; equals is then
            // false and the entry is reported as got null.
            if (!e.getValue().equals(linked.get(e.getKey()))) {
                wrong.add(e.getKey() + " expected 0x" + Integer.toHexString(e.getValue()) + " got " + linked.get(e.getKey()));
            }
        }
        // Every mismatch is gathered before throwing, so one run lists all wrong ids.
        if (!wrong.isEmpty()) throw new IllegalStateException("resource ids differ from the committed R: " + wrong);

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Under test-classes, the file is on the test classpath at
        // com/android/tools/test_config.properties.
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n" + "android_custom_package=pl.draralia.drugbase\n");
    }

    /**
     * Each static final class line sets the current type, and each int field after it is stored as
     * type/field. styleable is skipped, and one key read twice with different ids, e.g. from two
     * R.java files, throws.
     */
    static void readR(String src, Map<String, Integer> out) {
        String type = null;
        for (String line : src.split("\n")) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) { type = c.group(1); continue; }
            Matcher f = FIELD.matcher(line);
            if (f.find() && type != null && !type.equals("styleable")) {
                String key = type + "/" + f.group(1);
                int id = Integer.decode(f.group(2));
                Integer old = out.put(key, id);
                if (old != null && old != id) throw new IllegalStateException("two ids for " + key);
            }
        }
    }

    /**
     * The folder name before its first dash is the type (drawable-hdpi gives drawable). Values
     * files add each named element; other folders add the file name up to its first dot
     * (icon.9.png gives icon), plus every @+id in XML files.
     */
    static void collectDefined(Path res, Map<String, String> defined) throws IOException {
        for (Path dir : list(res)) {
            String type = dir.getFileName().toString().split("-")[0];
            for (Path file : list(dir)) {
                String name = file.getFileName().toString();
                if (type.equals("values")) {
                    String xml = Files.readString(file);
                    Matcher m = NAMED.matcher(xml);
                    while (m.find()) {
                        String tag = m.group(1), attrs = m.group(2) + m.group(4), resName = m.group(3);
                        String t = VALUE_TAGS.get(tag);
                        if (tag.equals("item")) {
                            Matcher ta = TYPE_ATTR.matcher(attrs);
                            t = ta.find() ? ta.group(1) : null;
                        }
                        // Names in the android: namespace are not recorded, and an item without a
                        // type attribute leaves t null and is skipped.
                        if (t != null && !resName.startsWith("android:")) define(defined, t, resName);
                    }
                } else {
                    define(defined, type, name.substring(0, name.indexOf('.') < 0 ? name.length() : name.indexOf('.')));
                    if (name.endsWith(".xml")) {
                        Matcher m = PLUS_ID.matcher(Files.readString(file));
                        while (m.find()) define(defined, "id", m.group(1));
                    }
                }
            }
        }
    }

    /**
     * Keys take the R field form with dots turned to underscores (Theme.App becomes
     * style/Theme_App), while the value keeps the real name; putIfAbsent keeps the first
     * definition.
     */
    static void define(Map<String, String> defined, String type, String name) {
        defined.putIfAbsent(type + "/" + name.replace('.', '_'), name);
    }

    /**
     * The marker .done-<folder name> makes later calls for the same destination return at once.
     * Otherwise the AAR is unzipped, classes.jar and any libs jars are unpacked into the class
     * folder, and each <id name=.../> in values files is rewritten as an item of type id.
     */
    static Path unpackAar(Path aar, Path xDir, Path classes) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path out = xDir.resolve(name);
        Path done = out.resolve(".done-" + classes.getFileName());
        if (Files.exists(done)) return out;
        unzip(aar, out);
        List<Path> jars = new ArrayList<>(List.of(out.resolve("classes.jar")));
        jars.addAll(list(out.resolve("libs")));
        for (Path jar : jars) {
            // Files.exists guards classes.jar, which may be absent, and endsWith skips any non-jar
            // file in libs.
            if (Files.exists(jar) && jar.toString().endsWith(".jar")) unzip(jar, classes);
        }
        if (Files.isDirectory(out.resolve("res"))) {
            try (Stream<Path> s = Files.walk(out.resolve("res"))) {
                for (Path p : s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values"))
                        .collect(Collectors.toList())) {
                    String xml = Files.readString(p);
                    String fixed = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    if (!fixed.equals(xml)) Files.writeString(p, fixed);
                }
            }
        }
        // Needed when the AAR held no files, since unzip then made no folder for the marker.
        Files.createDirectories(out);
        Files.writeString(done, "");
        return out;
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // && binds tighter than ||, so directories are always skipped, and so is META-INF
                // content outside META-INF/services.
                if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services")) continue;
                Path p = dest.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dest, such as ../x, is not written.
                if (!p.startsWith(dest)) continue;
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Sorted so that AARs, jars and res folders come in the same order each run, which fixes which
     * definition define keeps; a missing folder gives an empty list.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                // The walk lists a folder before its contents, so each folder exists before its
                // files are copied into it.
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(q);
                else Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parent, because Files.delete fails on a
            // non-empty folder.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static String run(List<String> cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output, with stderr merged in, is read to the end before waitFor, so a tool that prints
        // a lot cannot block on a full pipe; the text is returned for the aapt dump and shown on
        // failure.
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + " failed:\n" + out);
        return out;
    }
}
