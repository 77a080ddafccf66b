/*
 * Token names for update download steps and reported fields.
 */
package com.fenteno.desktop.data.enums

enum class UpdateDownloadingToken {
    COUNT,
    SIZE,
    FILE,
    PROGRESS,
    CHECK,
    OK,
    NUMBER,
    URL;
}
