/*
 * Defines the contract for resolvers of XML resource folders: intercept decides whether a folder
 * belongs to a resolver, and analyzeXmlFolder processes it. The shared xml method walks a parsed
 * DOM and links each resource reference in it to realKey through RecordAnalysis. It looks each
 * reference up locally first and searches other modules when the lookup misses.
 */
package top.callania.lintdemo.detector.xml

import com.android.tools.lint.detector.api.Project

import java.io.File

import org.w3c.dom.NodeList

import top.callania.lintdemo.record.RecordAnalysis

/**
 * 所有的 Xml 解析都需要满足的接口条件
 */
interface XMLFileResolver {
    fun intercept(folder: File): Boolean
    fun analyzeXmlFolder(folder: File, project: Project)

    /**
     * 遍历Xml文件，找到其引用的资源
     */
    fun xml(nodeList: NodeList, realKey: String, projectName: String) {
        val len = nodeList.length
        for (i in 0 until len) {
            val node = nodeList.item(i)
            //如果有属性，遍历属性，找出@开头的值，代表这它引用了哪些资源，也就建立了联系
            if (node.hasAttributes()) {
                val attrs = node.attributes
                val attrLen = attrs.length
                for (at in 0 until attrLen) {
                    val attr = attrs.item(at)
                    // The android:id value is skipped, so the id an element sets is not counted as
                    // a reference.
                    if ("android:id" == attr.nodeName) {
                        continue
                    }
                    //以@开头说明是资源引用
                    if (attr.nodeValue.startsWith("@")) {
                        // The lookup key joins the project name and the raw value with '-', for
                        // example app-@string/title.
                        val key = projectName + '-' + attr.nodeValue
                        val value = RecordAnalysis.getRes(key)
                        if (value == null)
                        //在整个project里面再寻找一次
                            RecordAnalysis.findKeyInOtherModuleXml(attr.nodeValue, realKey)
                        else
                            RecordAnalysis.addToXmlRelationshipMap(value, realKey)
                    }
                }
            }
            //递归处理子节点
            if (node.hasChildNodes()) {
                xml(node.childNodes, realKey, projectName)
            }
        }
    }


}
