/*
 * Finds R references in Kotlin files in two ways. Dotted expressions are checked just like Java
 * references, and each kotlinx synthetic import has its layout segment turned into an R.layout
 * reference. Both routes record the id through checkAndAddIdIntoRelationship under the project and
 * class name.
 */
package top.callania.lintdemo.detector.ast

import com.android.tools.lint.detector.api.Project
import com.intellij.psi.PsiFile

import org.jetbrains.kotlin.KtNodeTypes
import org.jetbrains.kotlin.psi.KtFile

import top.callania.lintdemo.getClassFullName

class KotlinFileResolver: FileResolver {

    /**
     * kotlinx.android.synthetic.main 引入开头
     */
    val kotlinViewImportPrefix = "kotlinx.android.synthetic.main."

    override fun canSupport(psiFile: PsiFile): Boolean {
        return psiFile is KtFile
    }

    override fun findRInFile(psiFile: PsiFile, project: Project) {
        psiFile.node.visit {
            // Dotted expressions nest, so the inner "R.id" of "R.id.title" is visited too but
            // fails the three-part check.
            if (it.elementType == KtNodeTypes.DOT_QUALIFIED_EXPRESSION) {
                val str = it.text.trimAllSpace()
                if (checkStrRReference(str)) {
                    checkAndAddIdIntoRelationship(str, project.name, psiFile.getClassFullName())
                }
            } else if (it.elementType == KtNodeTypes.IMPORT_DIRECTIVE) {
                // 处理 import 引入的布局，去掉开头的 "import "
                val layoutName = checkLayoutImport(it.text.substring(7))
                if (layoutName.isNotEmpty()) {
                    // 合法的 kotlinx synthetic 布局引入
                    val id = "R.layout.$layoutName"
                    checkAndAddIdIntoRelationship(id, project.name, psiFile.getClassFullName())
                }
            }
        }
    }

    /**
     * 检查是否是 kotlinx synthetic 的 import，返回布局名，否则返回空串
     */
    private fun checkLayoutImport(importName: String): String {
        if (importName.startsWith(kotlinViewImportPrefix)) {
            // 是 kotlinx synthetic 引入
            return importName.replace(kotlinViewImportPrefix, "").split(".")[0]
        }
        return ""
    }
}
