/*
 * Accepts names containing ".zip" anywhere, case-sensitively; the directory is ignored.
 */
package archive.filter;

import java.io.File;
import java.io.FilenameFilter;

public class ZipFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String name) {
        return name.contains(".zip");
    }
}
