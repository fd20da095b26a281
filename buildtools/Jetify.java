/*
 * Sorts every .aar in the input folder into one of two paths: libraries whose classes.jar already
 * holds androidx or material classes are copied byte for byte to the output folder, and all others
 * are collected as input-to-output FileMappings for the jetifier Processor. The Processor writes
 * their rewritten copies under the same file names. definesAndroidX alone decides which path an
 * AAR takes. The single transform2 call runs after the loop, so the whole batch is handed over at
 * once.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step: rewrites the AARs that were built on the old support library (android.support.*) to AndroidX.
 * Args: input folder of *.aar, output folder. AARs that themselves define androidx or material classes are
 * copied unchanged (jetifying them damages them).
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        File in = new File(args[0]);
        File out = new File(args[1]);
        out.mkdirs();
        Set<FileMapping> mappings = new HashSet<>();
        int copied = 0;
        // listFiles returns null when the input path is not a readable directory. The empty array
        // then leaves both counts at zero, and the processor still runs on an empty set.
        File[] aars = in.listFiles((d, n) -> n.endsWith(".aar"));
        if (aars == null) {
            aars = new File[0];
        }
        for (File aar : aars) {
            File target = new File(out, aar.getName());
            if (definesAndroidX(aar)) {
                // REPLACE_EXISTING lets a rerun overwrite an earlier output; without it Files.copy
                // would throw when the target exists.
                Files.copy(aar.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                copied++;
            } else {
                mappings.add(new FileMapping(aar, target));
            }
        }
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        processor.transform2(mappings, true, false);
        // mappings.size() counts the AARs handed to the processor, not the ones it actually
        // changed.
        System.out.println("jetify: " + mappings.size() + " checked, " + copied + " androidx libraries copied unchanged");
    }

    /**
     * Inspects only the classes.jar entry, reading it as a nested zip stream without extracting
     * it. Returns at the first entry under androidx/ or com/google/android/material/. An AAR with
     * no classes.jar returns false and is jetified.
     */
    private static boolean definesAndroidX(File aar) throws Exception {
        try (ZipFile zip = new ZipFile(aar)) {
            ZipEntry classes = zip.getEntry("classes.jar");
            if (classes == null) {
                return false;
            }
            try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(classes))) {
                for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (n.startsWith("androidx/") || n.startsWith("com/google/android/material/")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
