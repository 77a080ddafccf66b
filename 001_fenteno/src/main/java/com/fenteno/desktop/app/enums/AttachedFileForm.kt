/*
 * Two forms an attached file can take: a plain file or an image.
 */
package com.fenteno.desktop.app.enums

enum class AttachedFileForm {
    FILE, IMAGE
}
