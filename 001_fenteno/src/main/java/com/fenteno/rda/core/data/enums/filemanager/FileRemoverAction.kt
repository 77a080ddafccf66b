/*
 * Maps four remover actions to integers; the values jump from 2 to 4, skipping 3.
 */
package com.fenteno.rda.core.data.enums.filemanager

enum class FileRemoverAction(val value: Int) {
    ASK(0), ABORT(1), SKIP(2), SKIP_ALL(4)
}
