/*
 * Thrown when a file cannot be written to a path; the message names both the file and the path.
 */
package com.fenteno.desktop.data.services.files.exceptions

class ErrorWriteFileException(path: String, file: String): Exception("Can not write file $file to the path $path")
