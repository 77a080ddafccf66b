/*
 * Fifteen file result codes as plain constants; UNKNOWN holds ordinal zero and SUCCESS holds
 * ordinal one.
 */
package com.fenteno.rda.core.data.enums.filemanager

enum class FileError {
    UNKNOWN,
    SUCCESS,
    NO_LOGGED_ON_USER,
    INVALID_REQUEST,
    INVALID_PATH_NAME,
    PATH_NOT_FOUND,
    PATH_ALREADY_EXISTS,
    NO_DRIVES_FOUND,
    DISK_FULL,
    ACCESS_DENIED,
    FILE_OPEN_ERROR,
    FILE_CREATE_ERROR,
    FILE_WRITE_ERROR,
    FILE_READ_ERROR,
    DISK_NOT_READY
}
