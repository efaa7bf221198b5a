/*
 * Three vertical alignment choices: top, center and bottom.
 */
package unnamed

enum class VerticalAlignment {
    TOP, CENTER, BOTTOM
}
