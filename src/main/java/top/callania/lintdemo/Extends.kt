/*
 * Builds a dotted name for a PSI file from its path below src/main/java or src/main/kotlin,
 * falling back to the bare file name.
 */
package top.callania.lintdemo

import com.intellij.psi.PsiFile

fun PsiFile.getClassFullName(): String {
    var fullName = ""
    // For example, .../src/main/java/a/b/C.kt gives a.b.C.kt, so the extension is kept.
    if (virtualFile.path.contains("/main/java/")) {
        fullName = virtualFile.path.substringAfter("/src/main/java/")
            .replace("/", ".")
    } else if (virtualFile.path.contains("/main/kotlin/")) {
        fullName = virtualFile.path.substringAfter("/src/main/kotlin/")
            .replace("/", ".")
    } else {
        fullName = name
    }
    return fullName
}
