@file:JvmName("JavaFileResolverKt")

package top.callania.lintdemo.detector.ast

fun String.trimAllSpace(): String {
    // Lets "R.id\n    .title" or "R.id\n\t.title" match as "R.id.title".
    return this.replace(" ", "").replace("\n", "").replace("\t", "")
}
