/*
 * Accepts only existing, readable directories; the two-argument form ignores the name and tests
 * the parent directory itself.
 */
package app.scanning

import java.io.File
import org.apache.commons.io.filefilter.IOFileFilter

class DirectoryFilter : IOFileFilter {
    override fun accept(file: File?): Boolean {
        return file != null && file.exists() && file.isDirectory && file.canRead()
    }

    override fun accept(dir: File?, name: String?): Boolean {
        return accept(dir)
    }
}
