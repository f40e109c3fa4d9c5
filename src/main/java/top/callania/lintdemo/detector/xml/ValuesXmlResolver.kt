/*
 * Builds reference edges from styles.xml in values folders: every attribute value or text starting
 * with @ is looked up in RecordAnalysis under the project name. The referencing file key is then
 * attached to the found record, or handed to the cross-module search instead. Other values files
 * are not read.
 */
package top.callania.lintdemo.detector.xml

import com.android.tools.lint.detector.api.Project
import java.io.File
import org.w3c.dom.NodeList
import top.callania.lintdemo.record.RecordAnalysis

/**
 * 资源引用关系图谱
 */
class ValuesXmlResolver : XMLFileResolver {

    override fun intercept(folder: File): Boolean {
        return folder.name.startsWith("values")
    }

    override fun analyzeXmlFolder(folder: File, project: Project) {
        val fileList = folder.listFiles()
        if (fileList != null) {
            for (file in fileList) {
                // Exact name match only: files such as colors.xml or themes.xml in the same folder
                // are skipped.
                if (file.name == "styles.xml") {
                    XmlParserBuilder.getDocument(file)?.run {
                        xml(childNodes, project.name + "-" + file.path, project.name)
                    }
                }
            }
        }
    }

    override fun xml(nodeList: NodeList, realKey: String, projectName: String) {
        val length = nodeList.length
        for (i in 0 until length) {
            val node = nodeList.item(i)
            if (node.hasAttributes()) {
                val attrMap = node.attributes
                for (n in 0 until attrMap.length) {
                    val attr = attrMap.item(n)
                    // Id declarations are skipped; any other @ value, e.g. @color/red in project
                    // app, is looked up as app-@color/red.
                    if (attr.nodeName != "android:id" && attr.nodeValue.startsWith("@")) {
                        val key = projectName + "-" + attr.nodeValue
                        val res = RecordAnalysis.getRes(key)
                        if (res != null) {
                            RecordAnalysis.addToXmlRelationshipMap(res, realKey)
                        } else {
                            RecordAnalysis.findKeyInOtherModuleXml(attr.nodeValue, realKey)
                        }
                    }
                }
            }

            // textContent joins all descendant text, so an item element and its own text node both
            // reach this check with the same value, e.g. @drawable/bg.
            if (node.textContent.startsWith("@")) {
                val key = projectName + "-" + node.textContent
                val res = RecordAnalysis.getRes(key)
                if (res != null) {
                    RecordAnalysis.addToXmlRelationshipMap(res, realKey)
                } else {
                    RecordAnalysis.findKeyInOtherModuleXml(node.textContent, realKey)
                }
            }

            if (node.hasChildNodes()) {
                xml(node.childNodes, realKey, projectName)
            }
        }
    }
}
