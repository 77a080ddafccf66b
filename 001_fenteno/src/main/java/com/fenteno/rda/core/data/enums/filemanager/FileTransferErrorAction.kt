/*
 * Six actions whose values after ASK are distinct powers of two, one bit each.
 */
package com.fenteno.rda.core.data.enums.filemanager

enum class FileTransferErrorAction(val value: Int) {
    ASK(0),
    ABORT(1),
    SKIP(2),
    SKIP_ALL(4),
    REPLACE(8),
    REPLACE_ALL(16)
}
