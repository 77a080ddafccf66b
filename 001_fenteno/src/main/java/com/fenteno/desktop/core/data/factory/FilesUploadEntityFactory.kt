/*
 * Converts a stored pending-upload record into an upload entity, turning the form string into an
 * AttachedFileForm.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.FilesToUploadData
import com.fenteno.desktop.app.entities.FilesUploadEntity
import com.fenteno.desktop.app.enums.AttachedFileForm
import javax.inject.Inject

class FilesUploadEntityFactory @Inject constructor()
{
	/**
	 * form must equal a constant name exactly, because valueOf throws IllegalArgumentException
	 * otherwise.
	 */
	fun createFileUploadEntity(filesToUpload: FilesToUploadData): FilesUploadEntity =
			FilesUploadEntity(
					messageID = filesToUpload.messageID,
					form = AttachedFileForm.valueOf(filesToUpload.form),
					fileUri = filesToUpload.fileUri,
					comment = filesToUpload.comment
			)
}
