/*
 * Wraps a queued upload row and converts its form string to AttachedFileForm; valueOf throws on an
 * unknown name.
 */
package com.fenteno.desktop.domain.entities

import com.fenteno.db.data.FilesToUploadData
import com.fenteno.desktop.data.enums.AttachedFileForm

class FilesUploadEntity(filesToUploadData: FilesToUploadData) {

    val messageID: String = filesToUploadData.messageID
    val fileURI: String = filesToUploadData.fileUri
    val attachedForm: AttachedFileForm = AttachedFileForm.valueOf(filesToUploadData.form)
    val comment: String = filesToUploadData.comment
}
