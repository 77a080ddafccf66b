/*
 * Immutable value for one directory entry: name, size, timestamp and directory flag.
 */
package com.fenteno.rda.data.models.aspia

data class File(val name: String,
                val size: Long,
                val modificationTime: Long,
                val isDirectory: Boolean)
