package top.callania.lintdemo.detector.xml

object XmlScanFactory {
    val DRAWABLE_FOLODER_PREFIX = "drawable"
    val LAYOUT_FOLODER_PREFIX = "layout"
    val MIPMAP_FOLODER_PREFIX = "mipmap"
    val COLOR_FOLODER_PREFIX = "color"
    val ANIM_FOLODER_PREFIX = "anim"
    val VALUES_FOLODER_PREFIX = "values"

    fun getXmlScanner(folderName: String, projectName: String): BaseXmlScanRecord? {
        // Only the text before the first dash selects the scanner, so "drawable-hdpi" and
        // "drawable" share one scanner.
        val folderPrefix = folderName.split("-")[0]
        return when (folderPrefix) {
            DRAWABLE_FOLODER_PREFIX, MIPMAP_FOLODER_PREFIX, COLOR_FOLODER_PREFIX, ANIM_FOLODER_PREFIX ->
                BaseXmlScanRecord().prefix(folderPrefix)
            ".DS_Store", "xml", "raw" -> {
                // These folders are known but not scanned; null tells the caller to skip them.
                System.err.println("this kind folder name is $folderName, project is $projectName")
                null
            }
            LAYOUT_FOLODER_PREFIX -> LayoutXmlScanRecord()
            VALUES_FOLODER_PREFIX -> ValuesXmlScanRecord()
            else -> {
                System.err.println("there is some folder name i don't know!!!")
                System.err.println("this kind folder name is $folderName, project is $projectName")
                // Any prefix not listed above (menu, font, ...) is skipped too.
                null
            }
        }
    }
}
