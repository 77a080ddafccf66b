/*
 * Holds the key string constant used for a file id.
 */
package com.fenteno.desktop.data.services.files

object FileKey {
    const val FILE_ID = "key_file_id"
}
