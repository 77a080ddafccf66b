/*
 * Accepts names of 1 to 255 characters that avoid every listed separator or wildcard character and
 * are not "." or "..", so an empty name fails.
 */
package com.fenteno.desktop.app.utils

fun isValidFileName(fileName: String): Boolean {
    val minFileNameLength = 1
    val maxFileNameLength = 255
    val invalidFileNameCharacters = arrayOf('/', '\\', ':', '*', '?', '"', '<', '>', '|')
    return fileName.length in minFileNameLength..maxFileNameLength &&
            fileName.all { it !in invalidFileNameCharacters } &&
            fileName != ".." &&
            fileName != "."
}
