/*
 * One file listing entry holding name, size, modification time and a directory flag.
 */
package com.fenteno.rda.core.data.models

data class File(
    val name: String,
    val size: Long,
    val modificationTime: Long,
    val isDirectory: Boolean,
)
