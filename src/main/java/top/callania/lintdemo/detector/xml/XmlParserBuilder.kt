/*
 * Provides one shared DOM parser with external entities, external DTD loading, XInclude and entity
 * expansion turned off. The factory is set up once when the object is first used, and each later
 * getDocument call reuses the same builder.
 */
package top.callania.lintdemo.detector.xml

import java.io.File

import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

import org.w3c.dom.Document

object XmlParserBuilder {
    private val dbFactory = DocumentBuilderFactory.newInstance()
    private var dBuilder: DocumentBuilder? = null

    init {
        // 禁止加载外部实体和外部 DTD
        try {
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
            dbFactory.isXIncludeAware = false
            dbFactory.isExpandEntityReferences = false
        } catch (e: ParserConfigurationException) {
            e.printStackTrace()
        }
        try {
            // If building fails, dBuilder stays null and every getDocument call returns null.
            dBuilder = dbFactory.newDocumentBuilder()
        } catch (e: ParserConfigurationException) {
            e.printStackTrace()
        }
    }

    fun getDocument(file: File): Document? {
        return if (dBuilder == null) {
            System.err.println("dBuilder is null fuck")
            null
        } else {
            // Parse errors are not caught here; SAXException and IOException reach the caller.
            dBuilder!!.parse(file)
        }
    }
}
