/*
 * Describes one drive by its type, path and name, with its total and free space.
 */
package com.fenteno.rda.core.data.models

import com.fenteno.rda.core.data.enums.filemanager.DriveType

data class Drive(
    val type: DriveType,
    val path: String,
    val name: String,
    val totalSpace: Long,
    val freeSpace: Long,
)
