/*
 * Eight transfer error kinds in declaration order, with ordinals from QUEUE at 0 to OTHER at 7.
 */
package com.fenteno.rda.core.data.enums.filemanager

enum class FileTransferErrorType {
    QUEUE,

    CREATE_DIRECTORY,

    CREATE_FILE,

    OPEN_FILE,

    ALREADY_EXISTS,

    WRITE_FILE,

    READ_FILE,

    OTHER
}
