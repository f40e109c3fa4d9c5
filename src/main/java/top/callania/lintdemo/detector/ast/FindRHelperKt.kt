@file:JvmName("FindRHelperKt")

package top.callania.lintdemo.detector.ast

import com.intellij.lang.ASTNode

/**
 * 遍历节点及其所有子节点，对每个节点回调
 */
fun ASTNode.visit(cb: (node: ASTNode) -> Unit) {
    // Pre-order walk; the null filter returns every child.
    cb(this)
    this.getChildren(null).forEach {
        it.visit(cb)
    }
}
