/*
 * Prepares the Android resources and classes a plain JVM build needs. It unpacks the listed AARs,
 * runs aapt once over the app and library resource folders, and rewrites the resulting
 * resources.ap_ in place so that type ids 1 and 4 trade places. It then emits R.java sources and
 * the Robolectric properties file. main drives these steps in a fixed order, and the static base
 * and target paths it sets first are read by every helper. The same 1↔4 swap is applied to the
 * binary table, to binary XML and to the R.txt text. Because the swap is its own inverse, it must
 * run once per freshly built apk, which aapt's -f rebuild on each run provides.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by Maven in generate-sources (JDK only, started as `java build/Prepare.java <basedir> <target>`).
 * 1. Unpacks the AARs that Maven lists (target/aars-main.txt, aars-test.txt): classes into target/classes or
 *    target/test-classes, resources aside, rewriting the three aapt2-era forms that Debian's aapt1 rejects.
 * 2. Runs aapt on the app's and the AARs' resources into target/resources.ap_.
 * 3. Moves the attr type from 0x01 to 0x04 (swapping it with whatever type aapt put there), because the
 *    first commit's androidx/cardview/R.java holds attr ids 0x7f04xxxx and aapt1 insists that attrs come first.
 * 4. Writes R.java for the app and for each library package from the final symbol table, and the
 *    test_config.properties through which Robolectric finds the resources.
 */
public class Prepare {
    /**
     * Package the app's R.java is generated into; it is also written to the test config as the
     * custom package.
     */
    static final String APP_PACKAGE = "mivemex.innova.com.teacher_reg";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Assigned once at the start of main; every helper resolves its paths against these, so they
     * must be set before any other method runs.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        // args[0] is the project directory and args[1] the build output directory; both are made
        // absolute, so the paths written into test_config.properties hold from any working
        // directory.
        base = Paths.get(args[0]).toAbsolutePath();
        target = Paths.get(args[1]).toAbsolutePath();
        List<Path> main = readList("aars-main.txt");
        List<Path> test = readList("aars-test.txt");
        // An AAR on both lists is unpacked only into target/classes; removeAll relies on readList
        // returning a mutable list.
        test.removeAll(main);
        List<Path> resDirs = new ArrayList<>();
        Map<String, Path> libSymbols = new LinkedHashMap<>();
        // Only main AARs contribute resource folders and library symbols; test AARs pass null for
        // both, so unpack returns right after extraction.
        for (Path aar : main) unpack(aar, target.resolve("classes"), resDirs, libSymbols);
        for (Path aar : test) unpack(aar, target.resolve("test-classes"), null, null);

        Path apk = target.resolve("resources.ap_");
        Path symbols = target.resolve("aapt");
        Files.createDirectories(symbols);
        // Resource folders are passed as -S in order, the app's own first and then each AAR's in
        // list order; -J and --output-text-symbols both point at target/aapt, where R.txt is read
        // back below.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK));
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Path dir : resDirs) cmd.addAll(List.of("-S", dir.toString()));
        cmd.addAll(List.of("-J", symbols.toString(), "--output-text-symbols", symbols.toString(), "-F", apk.toString()));
        // inheritIO shows aapt's messages in the build log; a non-zero exit stops the build before
        // the apk is rewritten or any R.java is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The apk is rewritten first and each R.txt line is swapped the same way below, so the ids
        // compiled into R classes match the ids in the rewritten table.
        rewriteApk(apk);
        Map<String, String> finalIds = new HashMap<>();
        List<String> appLines = new ArrayList<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String swapped = swapIdsInText(line);
            appLines.add(swapped);
            // Fields are java type, resource type, name and value, e.g. int attr cardCornerRadius
            // 0x7f010003 gives key "attr cardCornerRadius" and value 0x7f040003; the limit of 4
            // keeps an int[] value such as { 0x7f010000, 0x7f010001 } whole.
            String[] f = swapped.split(" ", 4);
            finalIds.put(f[1] + " " + f[2], f[3]);
        }
        Path gen = target.resolve("generated-sources/aapt");
        writeR(gen, APP_PACKAGE, appLines, finalIds);
        for (Map.Entry<String, Path> lib : libSymbols.entrySet()) {
            // Library R.txt lines are read unswapped because writeR takes each value from
            // finalIds; a library's R thus holds the merged table's ids and drops names the table
            // lacks.
            writeR(gen, lib.getKey(), Files.readAllLines(lib.getValue()), finalIds);
        }
        // Robolectric reads this file from the test classpath to find the resource apk, the
        // manifest and the package of R.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + apk + "\nandroid_merged_manifest="
                + base.resolve("src/main/AndroidManifest.xml") + "\nandroid_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * Reads a classpath-style list: entries separated by File.pathSeparator, surrounding
     * whitespace trimmed and blank entries skipped; a missing file yields an empty list.
     */
    static List<Path> readList(String name) throws IOException {
        Path f = target.resolve(name);
        if (!Files.exists(f)) return new ArrayList<>();
        return Arrays.stream(Files.readString(f).trim().split(File.pathSeparator))
                .filter(s -> !s.isEmpty()).map(Paths::get).collect(Collectors.toCollection(ArrayList::new));
    }

    /** Unpacks one AAR; its resources (if any) go to target/aar/<name>/res, its symbols are noted by package. */
    static void unpack(Path aar, Path classes, List<Path> resDirs, Map<String, Path> libSymbols) throws IOException {
        // The file name without .aar names the unpack folder, e.g. cardview-1.0.0.aar goes to
        // target/aar/cardview-1.0.0.
        String name = aar.getFileName().toString().replace(".aar", "");
        Path dir = target.resolve("aar").resolve(name);
        // The stamp is named after the destination (.done-classes or .done-test-classes) and is
        // created only after every entry is written, so an interrupted unpack is redone on the
        // next run.
        Path stamp = dir.resolve(".done-" + classes.getFileName());
        if (!Files.exists(stamp)) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.isDirectory()) continue;
                    String n = e.getName();
                    // classes.jar and any jar under libs/ are expanded straight into the classes
                    // folder; entries matching neither branch are skipped.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { extractJar(in, classes); }
                    } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                        Path out = dir.resolve(n);
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Only XML under res/ is rewritten; images and other files are copied byte
                        // for byte.
                        if (n.startsWith("res/") && n.endsWith(".xml")) data = fixForAapt1(n, data);
                        Files.write(out, data);
                    }
                }
            }
            // The folder may not exist yet if the AAR had no resource, R.txt or manifest entries,
            // and the stamp needs it.
            Files.createDirectories(dir);
            Files.createFile(stamp);
        }
        // support-compat is there only for the classes that compact-calendar-view still calls
        if (resDirs == null || name.startsWith("support-compat")) return;
        if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
        Path rtxt = dir.resolve("R.txt");
        // An empty or absent R.txt means no R class for this library; otherwise the first package
        // attribute in the manifest names it.
        if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            // androidx.cardview's R is the first commit's own source file
            if (m.find() && !m.group(1).equals("androidx.cardview")) libSymbols.put(m.group(1), rtxt);
        }
    }

    /**
     * Copies each non-directory entry of a jar stream into the classes tree, except META-INF
     * entries; REPLACE_EXISTING lets a later jar overwrite a path an earlier one wrote, and the
     * caller closes the underlying stream.
     */
    static void extractJar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        // Files.copy reads the ZipInputStream only to the end of the current entry, so each loop
        // pass handles one entry.
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path out = classes.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static byte[] fixForAapt1(String name, byte[] data) {
        String s = new String(data, StandardCharsets.UTF_8);
        if (name.startsWith("res/values")) {
            // E.g. <id name="title"/> becomes <item type="id" name="title"/>.
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // An attr naming an android: attribute loses its format, whether format comes before
            // the name (this pattern) or after it (next), so both orders of format="dimension" on
            // android:minWidth end as <attr name="android:minWidth"/>.
            s = s.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
            s = s.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        } else if (name.startsWith("res/layout")) {
            // Every value starting "@id/ becomes "@+id/, so the layout declares the id itself
            // instead of needing another file to declare it.
            s = s.replace("\"@id/", "\"@+id/");
        }
        return s.getBytes(StandardCharsets.UTF_8);
    }

    // ---- moving attrs from type 0x01 to 0x04 ----

    static int swapId(int id) {
        // Only ids with package byte 0x7f are touched, so 0x01010000 passes through; e.g.
        // 0x7f010005 becomes 0x7f040005, 0x7f040005 becomes 0x7f010005, and 0x7f020001 is returned
        // unchanged.
        if ((id >>> 24) != 0x7f) return id;
        int type = (id >> 16) & 0xff;
        // The mask clears only the type byte, keeping the package byte and the 16-bit entry index.
        if (type == 1) return (id & 0xff00ffff) | (4 << 16);
        if (type == 4) return (id & 0xff00ffff) | (1 << 16);
        return id;
    }

    static String swapIdsInText(String line) {
        // A single matcher pass is needed: two plain replace calls would turn 0x7f01 into 0x7f04
        // and then every 0x7f04 back. It matches lowercase hex only, and each id in an int[] list
        // is handled.
        Matcher m = Pattern.compile("0x7f0([14])([0-9a-f]{4})").matcher(line);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, "0x7f0" + (m.group(1).equals("1") ? "4" : "1") + m.group(2));
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Copies each apk entry into a temporary zip, patching resources.arsc and binary XML in
     * memory, then moves the copy over the original.
     */
    static void rewriteApk(Path apk) throws IOException {
        Path tmp = apk.resolveSibling("resources.ap_.tmp");
        try (ZipFile in = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                // Binary XML is recognised by a leading 16-bit chunk type 0x0003, so a plain-text
                // .xml entry is copied unchanged.
                if (e.getName().equals("resources.arsc")) swapTable(b);
                else if (e.getName().endsWith(".xml") && data.length > 8 && b.getShort(0) == 0x0003) swapXml(b);
                ZipEntry n = new ZipEntry(e.getName());
                // The compression method is kept; STORED entries need size, compressed size and
                // CRC before putNextEntry, while ZipOutputStream computes them for DEFLATED
                // entries.
                n.setMethod(e.getMethod());
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    n.setSize(data.length);
                    n.setCompressedSize(data.length);
                    n.setCrc(crc.getValue());
                }
                out.putNextEntry(n);
                out.write(data);
                out.closeEntry();
            }
        }
        // The original is replaced only after the new zip is fully closed, so an exception above
        // leaves it intact.
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static void swapValue(ByteBuffer b, int at) { // Res_value: size u16, res0 u8, dataType u8, data u32
        // Only the four listed data types get their data word passed through swapId; values of any
        // other type keep their data.
        int type = b.get(at + 3) & 0xff;
        if (type == 1 || type == 2 || type == 7 || type == 8) b.putInt(at + 4, swapId(b.getInt(at + 4)));
    }

    static void swapTable(ByteBuffer b) {
        // Walks chunks from the end of the table header by each chunk's own size; only chunks of
        // type 0x0200 are descended into.
        int pos = b.getShort(2) & 0xffff;
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0200) swapPackage(b, pos);
            pos += size;
        }
    }

    static void swapPackage(ByteBuffer b, int pkg) {
        // end bounds the walk to this package, and header is where its first child chunk starts.
        int header = b.getShort(pkg + 2) & 0xffff, end = pkg + b.getInt(pkg + 4);
        // type names: string i names type i+1, so swapping the offsets of strings 0 and 3 swaps the names
        int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
        // The string offset array follows the pool header; entry 0 is at offsets and entry 3 at
        // offsets + 12, and only these index slots move, the string bytes stay put.
        int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
        int first = b.getInt(offsets);
        b.putInt(offsets, b.getInt(offsets + 12));
        b.putInt(offsets + 12, first);
        int pos = pkg + header;
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff, hsize = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0201 || type == 0x0202) {
                // The byte at offset 8 of both chunk kinds holds the type id; flipping it along
                // with the swapped names moves every entry of one type under the other id.
                int id = b.get(pos + 8) & 0xff;
                if (id == 1 || id == 4) b.put(pos + 8, (byte) (id == 1 ? 4 : 1));
            }
            if (type == 0x0201) {
                // The 32-bit offset array starts right after the chunk header with one slot per
                // entry index, and -1 marks an index with no entry in this chunk.
                int count = b.getInt(pos + 12), entries = pos + b.getInt(pos + 16);
                for (int i = 0; i < count; i++) {
                    int off = b.getInt(pos + hsize + 4 * i);
                    if (off == -1) continue;
                    int e = entries + off;
                    // A plain entry's value follows its esize-byte header, e.g. esize 8 puts it at
                    // e + 8.
                    int esize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
                    if ((flags & 1) != 0) { // bag: parent, count, then (name, value) pairs
                        // The parent can be an app id of a moved type, so it is swapped like any
                        // reference.
                        b.putInt(e + 8, swapId(b.getInt(e + 8)));
                        int n = b.getInt(e + 12);
                        // Pairs start after the esize header and take 12 bytes each, a 4-byte name
                        // id then an 8-byte value, so both are swapped.
                        for (int j = 0, m = e + esize; j < n; j++, m += 12) {
                            b.putInt(m, swapId(b.getInt(m)));
                            swapValue(b, m + 4);
                        }
                    } else {
                        swapValue(b, e + esize);
                    }
                }
            }
            pos += size;
        }
    }

    static void swapXml(ByteBuffer b) {
        // Walks the chunks after the XML header, swapping ids in the resource map and in attribute
        // and text values.
        int pos = b.getShort(2) & 0xffff;
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff, hsize = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0180) {
                // The resource map holds only 4-byte ids, from the end of its header to the end of
                // the chunk.
                for (int i = pos + hsize; i < pos + size; i += 4) b.putInt(i, swapId(b.getInt(i)));
            } else if (type == 0x0102) {
                // Attributes begin start bytes into the element extension, each asize long; an
                // attribute's typed value sits 12 bytes in, after namespace, name and raw value.
                int ext = pos + hsize;
                int start = b.getShort(ext + 8) & 0xffff, asize = b.getShort(ext + 10) & 0xffff;
                int count = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < count; i++) swapValue(b, ext + start + i * asize + 12);
            } else if (type == 0x0104) {
                // For a text node the typed value follows the 4-byte data string reference.
                swapValue(b, pos + hsize + 4);
            }
            pos += size;
        }
    }

    // ---- R classes ----

    static void writeR(Path gen, String pkg, List<String> lines, Map<String, String> finalIds) throws IOException {
        // Lines with fewer than four fields, or whose type and name are missing from finalIds, are
        // dropped; TreeMap sorts the nested classes by resource type.
        Map<String, StringBuilder> classes = new TreeMap<>();
        for (String line : lines) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            String value = finalIds.get(f[1] + " " + f[2]);
            if (value == null) continue;
            // E.g. "int[] styleable CardView { 0x7f040000 }" becomes public static final int[]
            // CardView = new int[]{ 0x7f040000 };.
            classes.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("    public static final ").append(f[0]).append(' ').append(f[2]).append(" = ")
                    .append(f[0].equals("int[]") ? "new int[]" + value : value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> c : classes.entrySet()) {
            src.append("  public static final class ").append(c.getKey()).append(" {\n").append(c.getValue()).append("  }\n");
        }
        src.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        byte[] bytes = src.toString().getBytes(StandardCharsets.UTF_8);
        // Writing only when bytes differ leaves an unchanged R.java with its old timestamp.
        if (!Files.exists(out) || !Arrays.equals(Files.readAllBytes(out), bytes)) Files.write(out, bytes);
    }
}
