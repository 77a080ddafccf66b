/*
 * Holds a constant string key for a file id.
 */
package com.fenteno.desktop.core.data.services.files

object FileKey {

    const val FILE_ID = "key_file_id"
}
