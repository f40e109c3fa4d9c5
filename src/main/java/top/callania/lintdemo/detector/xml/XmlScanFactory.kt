/*
 * Picks the scan record for an Android resource folder from the part of its name before the first
 * hyphen, so "drawable-hdpi" and "drawable" get the same handler. Known folders with no scanner,
 * and unknown ones, log to stderr and return null.
 */
package top.callania.lintdemo.detector.xml

object XmlScanFactory {
    val DRAWABLE_FOLDER_PREFIX = "drawable"
    val LAYOUT_FOLDER_PREFIX = "layout"
    val MIPMAP_FOLDER_PREFIX = "mipmap"
    val COLOR_FOLDER_PREFIX = "color"
    val ANIM_FOLDER_PREFIX = "anim"
    val VALUES_FOLDER_PREFIX = "values"

    fun getXmlScanner(folderName: String, projectName: String): BaseXmlScanRecord? {
        // For "values-zh-rCN" the prefix is "values"; a name without "-" is its own prefix.
        val folderPrefix = folderName.split("-")[0]
        return when (folderPrefix) {
            // These four prefixes share the generic record, which is told which prefix it scans.
            DRAWABLE_FOLDER_PREFIX, MIPMAP_FOLDER_PREFIX, COLOR_FOLDER_PREFIX, ANIM_FOLDER_PREFIX ->
                BaseXmlScanRecord().prefix(folderPrefix)
            ".DS_Store", "xml", "raw" -> {
                System.err.println("this kind folder name is $folderName, project is $projectName")
                null
            }
            LAYOUT_FOLDER_PREFIX -> LayoutXmlScanRecord()
            VALUES_FOLDER_PREFIX -> ValuesXmlScanRecord()
            else -> {
                System.err.println("there is some folder name i don't know!!!")
                System.err.println("this kind folder name is $folderName, project is $projectName")
                // Any prefix not listed above (menu, font, ...) is skipped too.
                null
            }
        }
    }
}
