/*
 * Shared base for the side file interactors. It gives every subclass the current user from the
 * current user repository, and a common cache cleanup that deletes a message's pending upload and
 * its chat file path.
 */
package com.fenteno.desktop.domain.domain.interactors.side.files

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.core.data.repositories.file.IFileRepository

abstract class BaseSideFilesInteractor<T : FileTransferEntity>(
    protected val currentUserRepository: ICurrentUserRepository,
    protected val fileRepository: IFileRepository
) : ISideFilesInteractor<T> {
    override val currentUser: CurrentUserEntity
        get() = currentUserRepository.getCurrentUser()

    override fun removeMessageFromCache(messageID: String) {
        fileRepository.deleteFileToUpload(messageID)
        fileRepository.removeFromChatFilePath(messageID)
    }

}
