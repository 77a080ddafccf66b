/*
 * Immutable value holding one drive's kind, root path, label, total and free space.
 */
package com.fenteno.rda.data.models.aspia

import com.fenteno.rda.data.enums.aspia.filemanager.DriveType

data class Drive(val type: DriveType,
                 val path: String,
                 val name: String,
                 val totalSpace: Long,
                 val freeSpace: Long)
