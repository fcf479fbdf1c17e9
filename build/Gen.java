/*
 * Links the app's resources with every unpacked library under target/aar through aapt, writing
 * R.java into the folder given as the first argument, then writes one view-binding class per
 * layout. Library manifests supply extra package names for R, and library XML is patched in place
 * before linking. Each binding holds a field per @+id view, set in a private constructor, and a
 * static inflate(LayoutInflater) that BaseActivity calls reflectively.
 */
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/** Build step: links R with aapt and writes the view bindings. */
public class Gen {
    public static void main(String[] args) throws Exception {
        Path out = Paths.get(args[0]), bindings = Files.createDirectories(out.resolve("com/symerel/appdemo/databinding"));
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
                "-S", "src/main/res", "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", args[0], "-F", "target/resources.ap_"));
        StringJoiner packages = new StringJoiner(":");
        // Sorted so the -S order is the same on every run; each entry must be a folder holding
        // AndroidManifest.xml, or readString throws.
        for (Path aar : (Iterable<Path>) Files.list(Paths.get("target/aar")).sorted()::iterator) {
            Matcher m = Pattern.compile("package=\"([^\"]+)").matcher(Files.readString(aar.resolve("AndroidManifest.xml")));
            if (m.find()) packages.add(m.group(1));
            // A library without a res folder still adds its package name.
            if (!Files.isDirectory(aar.resolve("res"))) continue;
            aapt.addAll(List.of("-S", aar.resolve("res").toString()));
            for (Path f : (Iterable<Path>) Files.walk(aar.resolve("res")).filter(p -> p.toString().endsWith(".xml"))::iterator) {
                // Edits the library files in place; a second run finds nothing to replace, since
                // the new text no longer matches.
                Files.writeString(f, Files.readString(f).replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>")
                        .replace("<id name=", "<item type=\"id\" name="));
            }
        }
        // With no package matched, the joined value is an empty string.
        aapt.addAll(List.of("--extra-packages", packages.toString()));
        if (new ProcessBuilder(aapt).inheritIO().start().waitFor() != 0) throw new Exception("aapt failed");

        for (Path layout : (Iterable<Path>) Files.list(Paths.get("src/main/res/layout"))::iterator) {
            // The leading underscore capitalises the first letter: jiepai_activity becomes
            // JiepaiActivityBinding.
            String name = layout.getFileName().toString().replace(".xml", ""), cls = camel("_" + name) + "Binding", fields = "", finds = "";
            // Only ids declared with @+id inside the same start tag match; a tag name without a
            // dot is taken as an android.widget class.
            Matcher view = Pattern.compile("<([\\w.]+)\\s[^>]*android:id=\"@\\+id/(\\w+)").matcher(Files.readString(layout));
            while (view.find()) {
                fields += "public final " + (view.group(1).contains(".") ? "" : "android.widget.") + view.group(1) + " " + camel(view.group(2)) + ";\n";
                finds += camel(view.group(2)) + " = root.findViewById(R.id." + view.group(2) + ");\n";
            }
            Files.writeString(bindings.resolve(cls + ".java"), "package com.symerel.appdemo.databinding;\nimport android.view.*;\nimport com.bntgdhms.muzhiqin.R;\n"
                    + "public final class " + cls + " implements androidx.viewbinding.ViewBinding {\nprivate View root;\n" + fields
                    + "private " + cls + "(View root) {\nthis.root = root;\n" + finds + "}\npublic View getRoot() {\nreturn root;\n}\n"
                    + "public static " + cls + " inflate(LayoutInflater inflater) {\nreturn new " + cls + "(inflater.inflate(R.layout." + name + ", null, false));\n}\n}\n");
        }
    }

    /**
     * Drops each underscore and upper-cases the character after it, so tips_text gives tipsText; a
     * trailing underscore stays.
     */
    static String camel(String snake) {
        return Pattern.compile("_(.)").matcher(snake).replaceAll(m -> m.group(1).toUpperCase());
    }
}
