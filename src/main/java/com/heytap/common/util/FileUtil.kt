/*
 * Reads text files into a builder and writes or appends strings to files, creating parent
 * directories first; failures show up as null or false.
 */
package com.heytap.common.util

import java.io.File
import java.io.IOException
import java.nio.charset.Charset

/**
 * Returns null when the path is not a regular file; each line gets CRLF regardless of its original
 * terminator, so "a\nb" yields "a\r\nb\r\n".
 */
fun readFile(filePath: String, charsetName: String): StringBuilder? {
    var file = File(filePath)
    val fileContent = StringBuilder("")
    if (!file!!.isFile) {
        return null
    }
    val charset = Charset.forName(charsetName)
    file.readLines(charset).forEach {
        fileContent.append(it)
        fileContent.append("\r\n")
    }
    return fileContent
}

fun writeFile(filePath: String, content: String, append: Boolean): Boolean {
    // Empty content writes nothing and reports false.
    if (content.isEmpty()) {
        return false
    }
    return try {
        // The result is ignored; if the directory is missing, file creation throws IOException and
        // false is returned.
        makeDirs(filePath)
        var file = File(filePath)
        if (!file!!.exists()) {
            file.createNewFile()
        }
        if (append) file.appendText(content) else file.writeText(content)
        true
    } catch (e: IOException) {
        false
    }

}

private fun makeDirs(filePath: String): Boolean {
    val folderName = getFolderName(filePath)
    if (folderName.isEmpty()) {
        return false
    }
    val folder = File(folderName)
    return folder.exists() || folder.mkdirs()
}

private fun getFolderName(filePath: String): String {
    if (filePath.isEmpty()) {
        return filePath
    }
    // Splits on the platform separator; a bare name like "a.txt" gives an empty folder, so
    // makeDirs does nothing.
    val filePosi = filePath.lastIndexOf(File.separator)
    return if (filePosi == -1) "" else filePath.substring(0, filePosi)
}
