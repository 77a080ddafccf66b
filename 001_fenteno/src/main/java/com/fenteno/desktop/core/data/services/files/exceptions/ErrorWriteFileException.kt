/*
 * Exception whose message names the file that could not be written and the target path.
 */
package com.fenteno.desktop.core.data.services.files.exceptions

class ErrorWriteFileException(path: String, file: String):
    Exception("Can not write file $file to the path $path")
