/*
 * Sets the contract shared by the chat file interactors. Each subclass binds one file transfer
 * entity type and supplies four operations: paging from the cache, cursor-based reads from the
 * server, single-file lookup and file-message deletion. The base provides the current user and the
 * shared part of the cache cleanup.
 */
package com.fenteno.desktop.domain.interactors.side.files

import com.fenteno.desktop.data.enums.QueryDirection
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.repositories.file.IFileRepository
import com.fenteno.desktop.domain.entities.CurrentUserEntity
import com.fenteno.desktop.domain.entities.FileTransferEntity

abstract class BaseSideFilesInteractor<T: FileTransferEntity>(
    protected val currentUserRepository: ICurrentUserRepository,
    protected val fileRepository: IFileRepository
) {

    /**
     * This is a getter, so each read asks the repository again.
     */
    val currentUser: CurrentUserEntity get() = currentUserRepository.getCurrentUser()

    abstract fun getFilesListFromCache(contactId: String, page: Int): List<T>

    abstract fun getFilesListFromServer(
        contactId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<T>

    /**
     * Subclass overrides call this first and then drop their own entries.
     */
    open fun removeMessageFromCache(messageID: String) {
        fileRepository.deleteFileToUpload(messageID)
        fileRepository.removeFromChatFilePath(messageID)
    }


    abstract suspend fun deleteFileMessage(messageID: String)

    abstract fun getFile(fileId: String): T
}
