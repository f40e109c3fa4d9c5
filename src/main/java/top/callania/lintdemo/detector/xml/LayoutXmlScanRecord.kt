/*
 * Indexes layout files: each file is recorded under its R.layout and @layout names, then its DOM
 * is walked recursively and every android:id is recorded under three reference forms, all pointing
 * to that file's size and path pair. A parse error in one file is printed and the loop goes on to
 * the next.
 */
package top.callania.lintdemo.detector.xml

import java.io.File
import java.io.IOException
import org.w3c.dom.NodeList
import org.xml.sax.SAXException
import top.callania.lintdemo.detector.ResourceDetector
import top.callania.lintdemo.record.RecordAnalysis

/**
 * 存储项目中所有布局文件的文件名和其中声明的 id
 */
class LayoutXmlScanRecord : BaseXmlScanRecord() {

    /**
     * dealWithFolder writes layout directly into its keys and does not read this value.
     */
    override var mPrefix: String = "layout"

    override fun dealWithFolder(folder: File) {
        val fileList = folder.listFiles()
        // listFiles returns null when the path is not a readable directory; an empty directory
        // gives an empty array and simply skips the loop.
        if (fileList == null) {
            System.err.println("layout folder is empty")
            return
        }
        for (file in fileList) {
            val fileName = file.name
            val record = file.length() to file.path
            RecordAnalysis.addRes(ResourceDetector.prefixProjectName + "R.layout." + fileName.substring(0, fileName.indexOf(".")), record)
            RecordAnalysis.addRes(ResourceDetector.prefixProjectName + "@layout/" + fileName.substring(0, fileName.indexOf(".")), record)
            try {
                val document = XmlParserBuilder.getDocument(file)
                // A file without a document or without child nodes is still recorded by name, just
                // not scanned for ids.
                if (document != null && document.hasChildNodes()) {
                    analyzeLayoutDocument(document.childNodes, record)
                }
            } catch (e: SAXException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun analyzeLayoutDocument(nodes: NodeList, record: Pair<Long, String>) {
        for (i in 0 until nodes.length) {
            val node = nodes.item(i)
            if (node.hasAttributes()) {
                val attrMap = node.attributes
                for (n in 0 until attrMap.length) {
                    val attr = attrMap.item(n)
                    if (attr.nodeName == "android:id") {
                        var id = attr.nodeValue
                        // Keeps the part after the first slash, so @+id/title becomes title for
                        // all three keys; the value must contain a slash.
                        id = id.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                        val key1 = ResourceDetector.prefixProjectName + "R.id.$id"
                        val key2 = ResourceDetector.prefixProjectName + "@id/$id"
                        val key3 = ResourceDetector.prefixProjectName + "@+id/$id"

                        RecordAnalysis.addRes(key1, record)
                        RecordAnalysis.addRes(key2, record)
                        RecordAnalysis.addRes(key3, record)
                    }
                }
            }
            // Recursion finds ids at any depth and attributes them all to the same file record.
            if (node.hasChildNodes()) {
                analyzeLayoutDocument(node.childNodes, record)
            }
        }
    }
}
