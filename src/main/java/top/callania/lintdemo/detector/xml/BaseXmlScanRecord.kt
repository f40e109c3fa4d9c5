/*
 * Records every file of one resource folder in RecordAnalysis under two reference forms, each
 * mapped to a pair of the file's size and path; prefix sets the type segment and returns this for
 * chaining.
 */
package top.callania.lintdemo.detector.xml

import java.io.File
import top.callania.lintdemo.detector.ResourceDetector
import top.callania.lintdemo.record.RecordAnalysis

/**
 * 存储指定前缀资源目录下的所有文件名
 */
open class BaseXmlScanRecord {

    open var mPrefix: String = ""

    fun prefix(prefix: String): BaseXmlScanRecord {
        mPrefix = prefix
        return this
    }

    open fun dealWithFolder(folder: File) {
        folder.listFiles()?.forEach {
            val fileName = it.name
            val record = it.length() to it.path
            // Each name needs a dot, and only the part before the first one is kept: icon.9.png
            // with prefix drawable yields R.drawable.icon and @drawable/icon.
            RecordAnalysis.addRes(ResourceDetector.prefixProjectName + "R.$mPrefix." + fileName.substring(0, fileName.indexOf(".")), record)
            RecordAnalysis.addRes(ResourceDetector.prefixProjectName + "@$mPrefix/" + fileName.substring(0, fileName.indexOf(".")), record)
        }
    }
}
