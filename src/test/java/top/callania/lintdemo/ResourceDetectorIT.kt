/*
 * Builds throwaway Android projects in a temporary folder, lints them and checks the two JSON maps
 * that the rule jar writes. module and write lay out the files, lint runs the checks and parses
 * sourceRelation.json and xmlRelation.json, and res builds the absolute paths that the maps hold
 * as values. Source keys are the module name, a dash and the bare file name. XML keys are the
 * module name, a dash and the file's full path.
 */
package top.callania.lintdemo

import com.android.tools.lint.Main
import com.google.gson.JsonParser
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

/**
 * Runs lint's command-line driver with the packaged rule jar on projects written here. The
 * detector's records live for the whole JVM, so each test uses module names of its own.
 */
class ResourceDetectorIT {

    /**
     * TemporaryFolder gives each test a fresh root and deletes it afterwards, so every path built
     * from tmp.root differs between tests.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * trimIndent strips the shared indentation of the triple-quoted texts below so files start at
     * column zero, and parent folders are made first.
     */
    private fun write(path: String, text: String) =
        File(tmp.root, path).apply { parentFile.mkdirs(); writeText(text.trimIndent()) }

    /**
     * With no properties the file is empty; the crossapp test passes android.library and
     * android.library.reference.1 lines to link two modules.
     */
    private fun module(name: String, vararg properties: String) {
        write("$name/AndroidManifest.xml", """<manifest package="test.$name" />""")
        write("$name/project.properties", properties.joinToString("\n"))
    }

    /**
     * For example res("regapp", "values/strings.xml") gives <root>/regapp/res/values/strings.xml,
     * the form the maps hold.
     */
    private fun res(module: String, path: String) = File(tmp.root, "$module/res/$path").path

    /** Runs lint on the named modules and gives both maps as key to the referenced file paths. */
    private fun lint(vararg modules: String): Pair<Map<String, Set<String>>, Map<String, Set<String>>> {
        // An issue id that the registry does not give is a warning, made an error here; LintError
        // only says that the written projects hold no .class files.
        val args = arrayOf("--lint-rule-jars", System.getProperty("lint.jar"), "--check", "ResInJava,ResUseInXml",
            "--exitcode", "-Werror", "--disable", "LintError") + modules.map { File(tmp.root, it).path }
        // With --exitcode a run that reports an error returns nonzero, and -Werror turns warnings
        // into errors.
        assertEquals(0, Main().run(args))
        // Only the first module's folder is read, even when several modules are linted.
        val out = File(tmp.root, "${modules[0]}/build/outputs/lint")
        // Each value is an array of objects, and only their "second" strings are kept as a set, so
        // order and repeats do not matter.
        fun read(name: String) = JsonParser.parseString(File(out, name).readText()).asJsonObject.entrySet()
            .associate { (key, value) -> key to value.asJsonArray.map { it.asJsonObject["second"].asString }.toSet() }
        return read("sourceRelation.json") to read("xmlRelation.json")
    }

    @Test
    fun registryIssuesWriteBothMapsWithMenuFolder() {
        module("regapp")
        // The string is referenced from a menu, a layout and Java; only the Java and layout
        // entries are checked below.
        write("regapp/res/values/strings.xml", """<resources><string name="reg_title">T</string></resources>""")
        write("regapp/res/menu/main.xml", """<menu><item title="@string/reg_title" /></menu>""")
        write("regapp/res/layout/reg_main.xml", """<TextView text="@string/reg_title" />""")
        write("regapp/src/a/Reg.java", "package a; class Reg { int t = R.string.reg_title; }")

        val (source, xml) = lint("regapp")

        assertEquals(setOf(res("regapp", "values/strings.xml")), source["regapp-Reg.java"])
        assertEquals(setOf(res("regapp", "values/strings.xml")), xml["regapp-" + res("regapp", "layout/reg_main.xml")])
    }

    @Test
    fun sourceMapLinksJavaAndKotlinReferences() {
        module("srcapp")
        // The @+id in this layout declares src_title, so R.id.src_title is expected to map to this
        // layout file.
        write("srcapp/res/layout/src_main.xml", """<LinearLayout android:id="@+id/src_title" />""")
        write("srcapp/res/layout/src_kt.xml", "<View />")
        write("srcapp/res/values/strings.xml", """<resources><string name="src_split">S</string></resources>""")
        write("srcapp/res/values/dimens.xml", """<resources><item type="dimen" name="src_gap">1dp</item></resources>""")
        write("srcapp/res/values/ids.xml", """
            <resources xmlns:tools="http://schemas.android.com/tools"><item type="id" name="src_done" /></resources>""")
        write("srcapp/res/values/attrs.xml", """
            <resources><declare-styleable name="SrcRatio"><attr name="ratio" /></declare-styleable></resources>""")
        write("srcapp/res/drawable/src_icon.xml", "<shape />")
        // R.string.src_nowhere has no definition and adds nothing; split and tabbed cover names
        // broken across lines with spaces and with tabs.
        write("srcapp/src/a/Main.java", """
            package a;
            class Main {
                int[] ids = { R.id.src_title, R.string.src_nowhere, R.styleable.SrcRatio_ratio };
                int split = R.string
                        .src_split;
            ${"\t"}int tabbed = R.dimen
            ${"\t\t"}.src_gap;
            }""")
        // The synthetic import is expected to map to the src_kt layout, beside the drawable and
        // the id declared in values/ids.xml.
        write("srcapp/src/a/Home.kt", """
            package a
            import kotlinx.android.synthetic.main.src_kt.*
            class Home { val ids = listOf(R.drawable.src_icon, R.id.src_done) }""")

        val (source, _) = lint("srcapp")

        assertEquals(
            setOf("layout/src_main.xml", "values/strings.xml", "values/dimens.xml", "values/attrs.xml").map { res("srcapp", it) }.toSet(),
            source["srcapp-Main.java"])
        assertEquals(
            setOf("layout/src_kt.xml", "drawable/src_icon.xml", "values/ids.xml").map { res("srcapp", it) }.toSet(),
            source["srcapp-Home.kt"])
    }

    @Test
    fun xmlMapLinksLayoutDrawableAnimAndStyles() {
        module("xmlapp")
        write("xmlapp/res/values/colors.xml", """
            <resources><color name="xml_red">#f00</color><integer name="xml_time">3</integer></resources>""")
        // XmlTitle's parent points at a style in the same file, so styles.xml is expected to link
        // to itself.
        write("xmlapp/res/values/styles.xml", """
            <resources>
                <style name="Xml.Dark"><item name="android:textColor">@color/xml_red</item></style>
                <style name="XmlTitle" parent="@style/Xml.Dark" />
            </resources>""")
        write("xmlapp/res/drawable/xml_bg.xml", """<shape><solid color="@color/xml_red" /></shape>""")
        // The @integer reference resolves to colors.xml, which holds the integer as well as the
        // color.
        write("xmlapp/res/anim/xml_fade.xml", """<alpha duration="@integer/xml_time" />""")
        write("xmlapp/res/layout/xml_main.xml", """
            <LinearLayout android:id="@+id/xml_root" background="@drawable/xml_bg" style="@style/Xml.Dark" />""")

        val (_, xml) = lint("xmlapp")

        fun links(path: String) = xml["xmlapp-" + res("xmlapp", path)]
        val colors = res("xmlapp", "values/colors.xml")
        val styles = res("xmlapp", "values/styles.xml")
        // The @+id/xml_root declaration adds no entry; only the drawable and style references
        // count.
        assertEquals(setOf(res("xmlapp", "drawable/xml_bg.xml"), styles), links("layout/xml_main.xml"))
        assertEquals(setOf(colors), links("drawable/xml_bg.xml"))
        assertEquals(setOf(colors), links("anim/xml_fade.xml"))
        assertEquals(setOf(colors, styles), links("values/styles.xml"))
    }

    @Test
    fun appReferenceToLibraryResourceMapsToLibraryFile() {
        // crossapp points at crosslib by relative path, and crosslib is marked as a library.
        module("crossapp", "android.library.reference.1=../crosslib")
        module("crosslib", "android.library=true")
        write("crosslib/res/drawable/cross_logo.xml", "<shape />")
        write("crossapp/res/layout/cross_main.xml", """<ImageView src="@drawable/cross_logo" />""")
        write("crossapp/src/a/Cross.java", "package a; class Cross { int l = R.drawable.cross_logo; }")

        val (source, xml) = lint("crossapp", "crosslib")

        // Both the Java and the layout reference resolve to the file inside crosslib, not to a
        // path in crossapp.
        val logo = setOf(res("crosslib", "drawable/cross_logo.xml"))
        assertEquals(logo, source["crossapp-Cross.java"])
        assertEquals(logo, xml["crossapp-" + res("crossapp", "layout/cross_main.xml")])
    }
}
