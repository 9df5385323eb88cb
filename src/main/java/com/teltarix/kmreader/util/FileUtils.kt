/*
 * Makes sure a directory exists, creating missing parents, and returns it as a File.
 */
package com.teltarix.kmreader.util

import java.io.File

object FileUtils {

    fun creatFile(dirPath: String): File {
        val dir = File(dirPath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
}
