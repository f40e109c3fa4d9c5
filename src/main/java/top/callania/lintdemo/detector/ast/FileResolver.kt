/*
 * Defines what a per-language resolver must provide to scan a source file for R resource
 * references and record them. checkStrRReference screens the text it finds.
 * checkAndAddIdIntoRelationship then records each match under a "project-id" key, and if that key
 * has no resource it searches other modules instead.
 */
package top.callania.lintdemo.detector.ast

import com.android.tools.lint.detector.api.Project
import com.intellij.psi.PsiFile

import top.callania.lintdemo.record.RecordAnalysis

interface FileResolver {

    /**
     * 有效的资源中间名集合
     * 如：
     * R.id.xx
     * R.string.xxx
     */
    fun getMiddleSet(): Set<String> {
        return setOf("id", "string", "color", "dimen", "attr", "styleable", "layout", "drawable", "mipmap", "anim", "style")
    }

    /**
     * 是否支持
     */
    fun canSupport(psiFile: PsiFile): Boolean

    /**
     * 查找代码中的R引用的资源
     */
    fun findRInFile(psiFile: PsiFile, project: Project)

    /**
     * 检查引用的资源格式是不是以R为第一部分，检查字符串格式
     */
    fun checkStrRReference(str: String): Boolean {
        if (!str.startsWith("R")) {
            return false
        }
        val array = str.split(".")
        // R.id.xxx，只接受这一种方式
        if (array.size != 3 || !getMiddleSet().contains(array[1])) {
            return false
        }
        return true
    }

    /**
     * 检查定义的资源信息是否在对应模块内有对应的资源id，放入即可
     */
    fun checkAndAddIdIntoRelationship(id: String, projectName: String, fileName: String) {
        // 获取定义的id
        val key = "$projectName-$id"
        val value = RecordAnalysis.getRes(key)
        if (value == null) {
            // 可能定义在其他 module 定义
            RecordAnalysis.findKeyInOtherModule(id, "$projectName-$fileName")
        } else {
            RecordAnalysis.addToRelationshipMap(key, value, "$projectName-$fileName")
        }
    }
}
