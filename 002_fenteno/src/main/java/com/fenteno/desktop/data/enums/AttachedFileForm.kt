/*
 * Gives an attachment one of two forms: a plain file or an image.
 */
package com.fenteno.desktop.data.enums

enum class AttachedFileForm {
    FILE,
    IMAGE,
}
