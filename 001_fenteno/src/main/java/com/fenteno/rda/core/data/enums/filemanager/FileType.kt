/*
 * Eight entry kinds with no values, so only their name and ordinal tell them apart.
 */
package com.fenteno.rda.core.data.enums.filemanager

enum class FileType {
    FOLDER, DOCUMENT, DISK, IMAGE, BACK_DIR, SYSTEM_DIR, EXE, MEDIA
}
