/*
 * Two sides, LOCAL and REMOTE, with no data attached to either constant.
 */
package com.fenteno.rda.core.data.enums.filemanager

enum class FileTaskSide {
    LOCAL, REMOTE
}
