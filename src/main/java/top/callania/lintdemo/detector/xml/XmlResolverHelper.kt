package top.callania.lintdemo.detector.xml

import com.android.tools.lint.detector.api.Project

import java.io.File

/**
 * Offers each folder to the four resolvers in list order. Every resolver whose intercept returns
 * true analyzes it, so more than one resolver may process the same folder.
 */
object XmlResolverHelper {
    private val xmlResolvers: List<XMLFileResolver> = listOf(
        LayoutXmlResolver(),
        DrawableXmlResolver(),
        AnimXmlResolver(),
        ValuesXmlResolver()
    )

    fun analyzeXmlRelationShip(folder: File, project: Project) {
        xmlResolvers.forEach {
            if (it.intercept(folder)) {
                it.analyzeXmlFolder(folder, project)
            }
        }
    }
}
