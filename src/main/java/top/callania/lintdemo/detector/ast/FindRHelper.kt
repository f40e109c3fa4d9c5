/*
 * Sends a file to each registered resolver whose canSupport accepts it, and provides the
 * depth-first AST walk that those resolvers use to reach every node.
 */
package top.callania.lintdemo.detector.ast

import com.android.tools.lint.detector.api.Project
import com.intellij.lang.ASTNode
import com.intellij.psi.PsiFile

object FindRHelper {

    private val fileResolvers = listOf<FileResolver>(KotlinFileResolver(), JavaFileResolver())

    /**
     * 查找文件中的 R 引用
     */
    fun findRExpression(psiFile: PsiFile, project: Project) {
        fileResolvers.forEach {
            if (it.canSupport(psiFile)) {
                it.findRInFile(psiFile, project)
            }
        }
    }


}

/**
 * 遍历节点及其所有子节点，对每个节点回调
 */
fun ASTNode.visit(cb: (node: ASTNode) -> Unit) {
    // Pre-order: each parent is handled before its children.
    cb(this)
    this.getChildren(null).forEach {
        it.visit(cb)
    }
}
