/*
 * Lint detector that does all of its work in afterCheckEachProject. It collects the main project
 * and the libraries that report issues, and runs one XmlScanFactory pass over every project's
 * resource folders. It then walks each project's source files for FindRHelper and its resource
 * folders for XmlResolverHelper. Finally, RecordAnalysis prints both relationship maps into the
 * main project's build/outputs/lint directory. The empty UAST hooks mean per-file scanning adds
 * nothing, and prefixProjectName is shared state that checkResFolder overwrites for each project.
 */
package top.callania.lintdemo.detector

import com.android.tools.lint.client.api.UElementHandler
import com.android.tools.lint.detector.api.Category
import com.android.tools.lint.detector.api.Context
import com.android.tools.lint.detector.api.Detector
import com.android.tools.lint.detector.api.Implementation
import com.android.tools.lint.detector.api.Issue
import com.android.tools.lint.detector.api.JavaContext
import com.android.tools.lint.detector.api.Project
import com.android.tools.lint.detector.api.Scope
import com.android.tools.lint.detector.api.Severity
import com.android.tools.lint.detector.api.SourceCodeScanner
import com.android.tools.lint.detector.api.XmlScanner
import com.intellij.openapi.vfs.StandardFileSystems
import com.intellij.psi.PsiManager
import org.jetbrains.uast.UElement
import top.callania.lintdemo.detector.ast.FindRHelper
import top.callania.lintdemo.detector.xml.XmlResolverHelper
import top.callania.lintdemo.detector.xml.XmlScanFactory
import top.callania.lintdemo.record.RecordAnalysis
import java.io.File

@Suppress("UnstableApiUsage")
class ResourceDetector : Detector(), XmlScanner, SourceCodeScanner {

    companion object {
        /**
         * Holds the project name plus a hyphen, for example "lib-". After the resource pass it
         * keeps the last project's value throughout the detection passes.
         */
        var prefixProjectName = ""

        /**
         * Priority 4 and Java-file scope. No UAST types are requested, so this issue is never
         * reported from per-file visits.
         */
        val ISSUE_RES_IN_JAVA : Issue = Issue.create("ResInJava",
            "Java File Resource Detect",
            "to find how many resource the java file use",
            Category.APP_SIZE,
            4,
            Severity.WARNING,
            Implementation(ResourceDetector::class.java, Scope.JAVA_FILE_SCOPE))

        /**
         * Uses all-resources scope at priority 5. Nothing in this class reports it.
         */
        val ISSUE_RES_IN_XML : Issue = Issue.create("ResUseInXml",
            "Res Usage",
            "to find how many resource the xml file use",
            Category.APP_SIZE,
            5,
            Severity.WARNING,
            Implementation(ResourceDetector::class.java, Scope.ALL_RESOURCES_SCOPE))
    }

    override fun afterCheckEachProject(context: Context) {
        val mainProject = context.mainProject
        val libs = mainProject.allLibraries
        // The main project always comes first, followed only by libraries whose reportIssues flag
        // is true.
        val recordResList = ArrayList<Project>()
        recordResList.add(mainProject)
        for (eachPro in libs) {
            if (eachPro.reportIssues) {
                recordResList.add(eachPro)
            }
        }
        // 处理资源文件夹的解析
        for (project in recordResList) {
            // This loop finishes for every project before any source or resource detection starts.
            checkResFolder(context, project)
        }
        println("finish resource detect")
        // 获取 list 中的每个项目，首先对代码进行检测
        for (project in recordResList) {
            // 首先对代码进行检测，处理R文件解析
            detectSourceFolder(context, project)
            // 接着进行资源文件夹分析
            detectResFolder(context, project)
        }
        println(context.mainProject.dir)
        // Builds the path <main project dir>/build/outputs/lint. Results for library projects are
        // written here as well.
        val directoryFile = File("${context.mainProject.dir.path}${File.separator}build${File.separator}outputs${File.separator}lint")
        if (!directoryFile.exists()) {
            directoryFile.mkdirs()
        }

        /****** 打印R文件中有关的记录信息 ********/
        println("==============source relationship map===============")
        // Receives only the output directory's absolute path.
        RecordAnalysis.printSourceRelationShip(directoryFile.absolutePath)
        println("==============source relationship map===============")
        println()

        /****** 打印XML文件中有关的记录信息 ********/
        println("==============xml relationship map===============")
        RecordAnalysis.printXmlRelationShip(directoryFile.absolutePath)
        println("==============xml relationship map===============")
    }

    private fun checkResFolder(context: Context, project: Project) {
        // Runs once per checked project, so its name is recorded in projectNameList before its
        // folders are scanned.
        prefixProjectName = "${project.name}-"
        RecordAnalysis.projectNameList.add(prefixProjectName)

        for (res in project.resourceFolders) {
            // A null listFiles result, such as for a missing folder, skips that folder.
            res.listFiles()?.forEach {
                // Each child of a resource folder is looked up by its name together with the
                // project name. When no scanner is returned, that entry is skipped.
                XmlScanFactory.getXmlScanner(it.name, project.name)?.dealWithFolder(it)
            }
        }
    }

    private fun detectResFolder(context: Context, project: Project) {
        println("project res dir = ${project.resourceFolders}")
        println("project generate res dir = ${project.generatedResourceFolders}")
        // Unlike checkResFolder, this loop also covers generated resource folders.
        for (resFolder in project.resourceFolders + project.generatedResourceFolders) {
            println("==========project ${project.name}, folder = $resFolder start resource analyze=========")
            resFolder.listFiles()?.forEach {
                XmlResolverHelper.analyzeXmlRelationShip(it, project)
            }
            println("==========project ${project.name} end resource analyze=========")
        }

    }

    private fun detectSourceFolder(context: Context, project: Project) {
        // Covers both hand-written and generated source roots, each walked recursively.
        for (sourceDir in project.javaSourceFolders + project.generatedSourceFolders) {
            println("==========project ${project.name} folder = $sourceDir start source analyze=========")
            travelFileFolder(sourceDir, project)
            println("==========project ${project.name} end source analyze=========")
        }
    }

    /**
     * Depth-first walk in which every regular file is handed on, whatever its extension.
     */
    private fun travelFileFolder(file: File, project: Project) {
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                travelFileFolder(it, project)
            }
        } else {
            val psiManager = PsiManager.getInstance(project.ideaProject)
            // Throws NullPointerException if the local file system cannot find the path or the
            // file has no PSI form.
            val psiFile = psiManager.findFile(StandardFileSystems.local().findFileByPath(file.absolutePath)!!)!!
            FindRHelper.findRExpression(psiFile, project)
        }
    }

    override fun getApplicableUastTypes(): List<Class<out UElement>>? {
        // An empty list means lint never passes elements to the handler below.
        return emptyList()
    }

    override fun createUastHandler(context: JavaContext): UElementHandler? {
        // Overrides no visit methods, so it does nothing.
        return object : UElementHandler() {

        }
    }
}
