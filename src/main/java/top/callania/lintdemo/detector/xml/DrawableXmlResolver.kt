/*
 * Claims resource folders whose name starts with "drawable" and passes each parsed file ending in
 * "xml" to xml; a file with no parsed document is skipped.
 */
package top.callania.lintdemo.detector.xml

import com.android.tools.lint.detector.api.Project
import java.io.File

class DrawableXmlResolver : XMLFileResolver {

    override fun intercept(folder: File): Boolean {
        return folder.name.startsWith("drawable")
    }

    override fun analyzeXmlFolder(folder: File, project: Project) {
        val fileList = folder.listFiles()
        if (fileList != null) {
            for (file in fileList) {
                if (file.name.endsWith("xml")) {
                    XmlParserBuilder.getDocument(file)?.run {
                        // Key example: project app with path res/drawable/bg.xml gives
                        // app-res/drawable/bg.xml.
                        xml(childNodes, project.name + "-" + file.path, project.name)
                    }
                }
            }
        }
    }
}
