/*
 * Describes one entry of a folder listing, which is a parent-folder link, a folder or a file. The
 * constructor that is called fixes the type and fills only its own fields. The other fields keep
 * their defaults, so name, date and duration stay null and childCount stays 0.
 */
package unnamed

class FileItem {

    enum class Type {
        PARENT_FOLDER, FOLDER, FILE
    }

    val type: Type
    val path: String

    /**
     * The setters are private, so an item never changes after it is constructed.
     */
    var name: String? = null
        private set
    var childCount = 0
        private set
    var date: String? = null
        private set
    var duration: String? = null
        private set

    // The parent folder
    constructor(path: String) {
        this.type = Type.PARENT_FOLDER
        this.path = path
    }

    // A folder
    constructor(path: String, name: String, childCount: Int, date: String) {
        this.type = Type.FOLDER
        this.path = path
        this.name = name
        this.childCount = childCount
        this.date = date
    }

    // A file
    constructor(path: String, name: String, duration: String) {
        this.type = Type.FILE
        this.path = path
        this.name = name
        this.duration = duration
    }
}
