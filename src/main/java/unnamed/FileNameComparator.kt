/*
 * Orders files alphabetically by name, ignoring case by lower-casing both names with the root
 * locale.
 */
package unnamed

import java.io.File
import java.util.Comparator
import java.util.Locale

class FileNameComparator : Comparator<File> {
    override fun compare(o1: File, o2: File): Int {
        return compareValues(o1.name.toLowerCase(Locale.ROOT), o2.name.toLowerCase(Locale.ROOT))
    }
}
