/*
 * Records the resources declared in a values folder. Each file is parsed as XML and walked
 * recursively, and every declared name is stored in RecordAnalysis under two keys: an R form such
 * as R.string.title and an @ form such as @string/title. dealWithFolder picks the walker by the
 * exact file name, and declare-styleable blocks are passed to the walkers that build styleable
 * keys. Both keys start with ResourceDetector.prefixProjectName, read at each call, and map to the
 * same pair of file size and path.
 */
package top.callania.lintdemo.detector.xml

import java.io.File
import java.io.IOException

import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.SAXException

import top.callania.lintdemo.detector.ResourceDetector
import top.callania.lintdemo.record.RecordAnalysis

class ValuesXmlScanRecord : BaseXmlScanRecord(){

    override var mPrefix = ""

    override fun dealWithFolder(folder: File) {
        //处理每个文件
        val fileList = folder.listFiles()
        if (fileList != null) {
            for (currentFile in fileList) {
                val fileName = currentFile.name
                // Every key found in this file gets this one pair: the file length in bytes and
                // its path.
                val value = Pair(currentFile.length(), currentFile.path)

                try {
                    // SAXException and IOException from parsing are caught below, so one bad file
                    // is only printed and the loop goes on to the next file.
                    val document = XmlParserBuilder.getDocument(currentFile)
                    // The document is null only when XmlParserBuilder could not build its parser;
                    // the file is then skipped.
                    if (null != document && document.hasChildNodes()) {
                        when {
                            // The names must match exactly, so a file such as attrs_custom.xml
                            // falls through to the normal walker.
                            fileName == "attrs.xml" -> analyzeAttrValueDocument(document.childNodes, value)
                            fileName == "styles.xml" -> analyzeStyleValueDocument(document.childNodes, value)
                            fileName == "ids.xml" -> analyzeIdValueDocument(document.childNodes, value)
                            else -> analyzeNormalValueDocument(document.childNodes, value)
                        }
                    }
                } catch (e: SAXException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        } else {
            System.err.println("layout folder is empty")
        }
    }

    private fun analyzeIdValueDocument(nodeList: NodeList, value: Pair<Long, String>) {


        val len = nodeList.length
        for (i in 0 until len) {
            val node = nodeList.item(i)


            //遇到 declare-styleable 节点时，整层交给属性解析处理
            if ("declare-styleable" == node.nodeName) {
                //属性node
                analyzeAttrValueDocument(nodeList, value)
                // The attr walker has just handled this whole sibling list, so the loop must not
                // go on over it here.
                return
            }


            if (node.hasAttributes()) {

                val attributes = node.attributes
                val typeNode = attributes.getNamedItem("type")
                val nameNode = attributes.getNamedItem("name")


                // A missing type attribute makes this null, so the element is skipped.
                if ("id" == typeNode?.nodeValue)
                {
                    val key = ResourceDetector.prefixProjectName + "R.id." + nameNode.nodeValue
                    val key2 = ResourceDetector.prefixProjectName + "@id/" + nameNode.nodeValue

                    RecordAnalysis.addRes(key, value)
                    RecordAnalysis.addRes(key2, value)
                }
            }

            if (node.hasChildNodes()) {
                analyzeIdValueDocument(node.childNodes, value)
            }
        }

    }

    /**
     * 解析一般的Value-Document Value文件
     *
     * @param nodeList 当前节点
     */
    private fun analyzeNormalValueDocument(nodeList: NodeList,value: Pair<Long, String>) {

        // The key type is the element name unless a type attribute overrides it. For example,
        // <string name="app_name"> gives R.string.app_name, while <item type="dimen" name="gap">
        // gives R.dimen.gap and @dimen/gap.
        val len = nodeList.length
        for (i in 0 until len) {
            val node = nodeList.item(i)


            //遇到 declare-styleable 节点时，整层交给属性解析处理
            if ("declare-styleable" == node.nodeName) {
                //属性node
                analyzeAttrValueDocument(nodeList, value)
                return
            }

            if (node.hasAttributes()) {
                //获取该元素下所有属性
                val nodeMap = node.attributes
                val attrSize = nodeMap.length
                for (index in 0 until attrSize) {
                    val attrNode = nodeMap.item(index)
                    //节点存在name属性
                    if ("name" == attrNode.nodeName) {
                        var type = node.nodeName
                        if (nodeMap.getNamedItem("type") != null) {
                            type = nodeMap.getNamedItem("type").nodeValue
                        }
                        val key = ResourceDetector.prefixProjectName + "R." + type + "." + attrNode.nodeValue
                        val key2 = ResourceDetector.prefixProjectName + "@" + type + "/" + attrNode.nodeValue
                        RecordAnalysis.addRes(key, value)
                        RecordAnalysis.addRes(key2, value)
                    }
                }
            }

            if (node.hasChildNodes()) {
                analyzeNormalValueDocument(node.childNodes,value)
            }
        }
    }

    private fun analyzeStyleValueDocument(nodeList: NodeList, value: Pair<Long, String>) {

        // Keys always use the element name, with no type override. A declare-styleable sibling
        // goes to its own walker, and the loop then continues with the next sibling instead of
        // returning.
        val len = nodeList.length
        for (i in 0 until len) {
            val node = nodeList.item(i)

            if ("declare-styleable" == node.nodeName) {
                analyzeDeclareStyleableNode(node, value)
                continue
            }
            if (node.hasAttributes()) {
                //获取该元素下所有属性
                val nodeMap = node.attributes
                val attrSize = nodeMap.length
                for (index in 0 until attrSize) {
                    val attrNode = nodeMap.item(index)
                    //节点存在name属性
                    if ("name" == attrNode.nodeName) {

                        // Dots become underscores in the R key only, e.g. "AppTheme.Dark" gives
                        // R.style.AppTheme_Dark and @style/AppTheme.Dark.
                        val key = ResourceDetector.prefixProjectName + "R." + node.nodeName + "." + attrNode.nodeValue.replace(".","_")
                        val key2 = ResourceDetector.prefixProjectName + "@" + node.nodeName + "/" + attrNode.nodeValue
                        RecordAnalysis.addRes(key, value)
                        RecordAnalysis.addRes(key2, value)
                    }
                }
            }

            // Children of <style> are not visited, so item names such as android:textColor inside
            // a style are not recorded as resources.
            if (node.nodeName != "style" && node.hasChildNodes()) {
                analyzeStyleValueDocument(node.childNodes,value)
            }
        }
    }

    /**
     *
     * <declare-styleable name="RatioFrameLayout">
     * <attr name="ratio" format="float" />
     * </declare-styleable>
     *
     * key1:R.styleable.RatioFrameLayout_ratio
     * key2:@styleable/RatioFrameLayout_ratio
     *
     * @param nodeList 当前attr节点
     */
    private fun analyzeAttrValueDocument(nodeList: NodeList,value: Pair<Long, String>) {

        // Builds keys in three ways. A declare-styleable element gives R.styleable.<name>. An attr
        // inside it gives R.styleable.<parent>_<name> with ':' turned into '_', so
        // android:textSize in RatioFrameLayout gives
        // R.styleable.RatioFrameLayout_android_textSize. Any other named element uses its own
        // element name, so a top-level <attr name="ratio"> gives R.attr.ratio.
        val len = nodeList.length
        for (i in 0 until len) {
            val childNode = nodeList.item(i)
            if (childNode.hasAttributes()) {
                //获取该元素下所有属性
                val nodeMap = childNode.attributes
                val attrSize = nodeMap.length
                for (index in 0 until attrSize) {
                    val attrNode = nodeMap.item(index)
                    //节点存在name属性
                    if ("name" == attrNode.nodeName) {
                        var type = childNode.nodeName

                        var key = ResourceDetector.prefixProjectName + "R." + type + "." + attrNode.nodeValue
                        var key2 = ResourceDetector.prefixProjectName + "@" + type + "/" + attrNode.nodeValue
                        if (type == "declare-styleable") {
                            type = "styleable"
                            key = ResourceDetector.prefixProjectName + "R." + type + "." + attrNode.nodeValue
                            key2 = ResourceDetector.prefixProjectName + "@" + type + "/" + attrNode.nodeValue
                        } else if (childNode.parentNode.nodeName == "declare-styleable") {
                            type = "styleable"
                            // This reads the enclosing declare-styleable's name attribute, which
                            // must be present.
                            val parentNodeName = childNode.parentNode.attributes.getNamedItem("name").nodeValue
                            key = ResourceDetector.prefixProjectName + "R." + type + "." + parentNodeName + "_" + attrNode.nodeValue.replace(":","_")
                            key2 =  ResourceDetector.prefixProjectName + "@" + type + "/" + parentNodeName + "_" + attrNode.nodeValue.replace(":","_")
                        }
                        RecordAnalysis.addRes(key, value)
                        RecordAnalysis.addRes(key2, value)
                    }
                }
            }

            // The walk does not descend into <attr>, so its enum or flag children are not
            // recorded. It does descend into declare-styleable, which is how its attr children
            // reach the parent check above.
            if (childNode.nodeName != "attr" && childNode.hasChildNodes()) {
                analyzeAttrValueDocument(childNode.childNodes,value)
            }
        }

    }

    private fun analyzeDeclareStyleableNode(node: Node, value: Pair<Long, String>) {
        // The guard makes calls for any other element do nothing.
        if (node.nodeName != "declare-styleable") {
            return
        }
        val attributes = node.attributes
        val nameNode = attributes.getNamedItem("name")
        var key = ResourceDetector.prefixProjectName + "R.styleable." + nameNode.nodeValue
        var key2 = ResourceDetector.prefixProjectName + "@styleable/" + nameNode.nodeValue
        RecordAnalysis.addRes(key, value)
        RecordAnalysis.addRes(key2, value)

        // Only direct children are visited. Text nodes have no attributes and are skipped, and
        // each attributed child needs a name attribute.
        for (i in 0 until node.childNodes.length) {
            val childNode = node.childNodes.item(i)
            if (childNode.hasAttributes()) {
                val childName = childNode.attributes.getNamedItem("name")
                key = ResourceDetector.prefixProjectName + "R.styleable." + nameNode.nodeValue + "_" + childName.nodeValue.replace(":","_")
                key2 = ResourceDetector.prefixProjectName + "@styleable/" + nameNode.nodeValue + "_" + childName.nodeValue.replace(":","_")
                RecordAnalysis.addRes(key, value)
                RecordAnalysis.addRes(key2, value)
            }
        }

    }
}
