/*
 * Keeps shared tables for one run: every resource record keyed by a project-prefixed name, and two
 * maps from a realKey to the set of records it references, one for source code and one for XML. A
 * lookup tries the registered project names from last to first and adds the first hit to the
 * matching map. The maps are written out as JSON files.
 */
package top.callania.lintdemo.record

import com.google.gson.Gson
import java.io.File
import java.io.FileWriter

/**
 * 保存所有资源记录及关系映射表
 */
object RecordAnalysis {

    /**
     * 记录所有资源
     */
    private var allResRecord: MutableMap<String, Pair<Long, String>> = hashMapOf()

    /**
     * A later call with the same key replaces the earlier record.
     */
    fun addRes(key: String, value: Pair<Long, String>) {
        allResRecord[key] = value
    }

    fun getRes(key: String) = allResRecord[key]

    /**
     * 源码中的资源引用关系，以 realKey 作为分隔 key
     */
    private var sourceResRelationship: MutableMap<String, MutableSet<Pair<Long, String>>> = mutableMapOf()

    /**
     * 添加进关系表，Pair：资源信息
     */
    fun addToRelationshipMap(searchKey: String, value: Pair<Long, String>, realKey: String) {
        // The first reference for a realKey creates its set; later ones are added to it, and an
        // equal Pair is stored only once.
        if (sourceResRelationship.containsKey(realKey) && sourceResRelationship[realKey] != null) {
            sourceResRelationship[realKey]?.apply {
                add(value)
            }
        } else {
            sourceResRelationship[realKey] = mutableSetOf(value)
        }
    }

    var projectNameList: MutableList<String> = mutableListOf()

    /**
     * 按 projectNameList 倒序查找资源
     */
    fun findKeyInOtherModule(id: String, realKey: String): Boolean {
        // With the list [app-, lib-], "lib-" is tried first. The first hit returns true, so at
        // most one record is linked per call.
        val reversedList = projectNameList.reversed()
        reversedList.forEach {
            // Each entry already ends with "-", so "lib-" and "R.id.x" give the record key "lib-R.id.x".
            val searchKey = "$it$id"
            if (allResRecord.containsKey(searchKey) && allResRecord[searchKey] != null) {
                addToRelationshipMap(searchKey, allResRecord[searchKey]!!, realKey)
                return true
            }
        }
        System.err.println("$id could not found res in $realKey")
        return false
    }


    private var xmlResRelationship: MutableMap<String, MutableSet<Pair<Long, String>>> = mutableMapOf()

    /**
     * key 为 realKey，value 为其引用的资源的集合
     */
    fun addToXmlRelationshipMap(value: Pair<Long, String>, realKey: String) {
        if (xmlResRelationship.containsKey(realKey) && xmlResRelationship[realKey] != null) {
            xmlResRelationship[realKey]?.apply {
                add(value)
            }
        } else {
            xmlResRelationship[realKey] = mutableSetOf(value)
        }
    }

    /**
     * Same lookup as findKeyInOtherModule, but the hit goes into the XML map.
     */
    fun findKeyInOtherModuleXml(resKey: String, realKey: String): Boolean {
        val reversedList = projectNameList.reversed()
        reversedList.forEach {
            val searchKey = "$it$resKey"
            if (allResRecord.containsKey(searchKey) && allResRecord[searchKey] != null) {
                addToXmlRelationshipMap(allResRecord[searchKey]!!, realKey)
                return true
            }
        }
        System.err.println("$resKey could not found res in $realKey")
        return false
    }

    fun printRes() {
        allResRecord.forEach { t, u ->
            println("key = $t ---- value = $u")
        }
    }

    fun printSourceRelationShip(baseUrl: String) {
        // Gson writes each Pair as an object with "first" and "second" fields.
        writeToFile("${baseUrl}/sourceRelation.json", Gson().toJson(sourceResRelationship))
    }

    fun printXmlRelationShip(baseUrl: String) {
        writeToFile("${baseUrl}/xmlRelation.json", Gson().toJson(xmlResRelationship))
    }

    /**
     * Replaces any existing file. FileWriter throws if the folder does not exist.
     */
    private fun writeToFile(filePath: String, content: String) {
        val file = File(filePath)
        val fw = FileWriter(file)
        fw.write(content)
        fw.close()
    }

}
