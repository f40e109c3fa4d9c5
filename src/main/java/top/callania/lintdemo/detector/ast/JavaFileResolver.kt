/*
 * Scans Java files for R references by visiting every node and taking each reference expression.
 * Its text is stripped of whitespace, checked for the R.type.name shape, and recorded under the
 * current project and class.
 */
package top.callania.lintdemo.detector.ast

import com.android.tools.lint.detector.api.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiJavaFile
import com.intellij.psi.PsiReferenceExpression

import top.callania.lintdemo.getClassFullName

class JavaFileResolver: FileResolver {
    override fun canSupport(psiFile: PsiFile): Boolean {
        return psiFile is PsiJavaFile
    }

    override fun findRInFile(psiFile: PsiFile, project: Project) {
        psiFile.node.visit {

            if (it is PsiReferenceExpression) {
                val text = it.text.trimAllSpace()
                // Nested parts such as "R.id" are also visited, but only the full three-part text
                // passes.
                if (checkStrRReference(text)) {
                    checkAndAddIdIntoRelationship(text, project.name, psiFile.getClassFullName())
                }
            }
        }

    }
}

/**
 * Only spaces, newlines and tabs are removed; carriage returns stay.
 */
fun String.trimAllSpace(): String {
    // Lets "R.id\n    .title" or "R.id\n\t.title" match as "R.id.title".
    return this.replace(" ", "").replace("\n", "").replace("\t", "")
}
