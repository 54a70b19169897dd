package archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * Plain (unencrypted) zip archives: each file becomes one top-level entry under its own name, in
 * list order. The app upload zips its apk files and input.json this way.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /** Writes files into outFile, replacing what it held. */
    public static void zip(List<File> files, File outFile) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outFile))) {
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                FileUtils.copyFile(file, out);
                out.closeEntry();
            }
        }
    }
}
