/*
 * Immutable value that links one attached file URI, its form and comment to a message ID.
 */
package com.fenteno.desktop.app.entities

import com.fenteno.desktop.app.enums.AttachedFileForm

data class FilesUploadEntity(
    val messageID: String,
    val fileUri: String,
    val form: AttachedFileForm,
    val comment: String
)
