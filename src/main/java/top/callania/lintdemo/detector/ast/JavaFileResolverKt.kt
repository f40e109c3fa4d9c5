@file:JvmName("JavaFileResolverKt")

package top.callania.lintdemo.detector.ast

fun String.trimAllSpace(): String {
    // Lets "R.id\n    .title" match as "R.id.title"; tabs stay.
    return this.replace(" ", "").replace("\n", "")
}
