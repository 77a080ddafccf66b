/*
 * Nine drive kinds as plain constants; UNKNOWN comes first, so it holds ordinal zero.
 */
package com.fenteno.rda.core.data.enums.filemanager

enum class DriveType {
    UNKNOWN,
    CDROM,
    REMOVABLE,
    FIXED,
    REMOTE,
    RAM,
    HOME_FOLDER,
    DESKTOP_FOLDER,
    ROOT_DIRECTORY
}
