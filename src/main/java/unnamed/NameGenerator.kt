package unnamed

import java.util.Date

/**
 * Default names for new recordings: the current time in AppUtils' date pattern.
 */
object NameGenerator {
    fun generate(): String = AppUtils.dateFormatter().format(Date())
}
