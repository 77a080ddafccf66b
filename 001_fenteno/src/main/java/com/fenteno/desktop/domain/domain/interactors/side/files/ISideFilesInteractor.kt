/*
 * Common contract for side files. It covers the current user, cache cleanup and file-delete
 * notices, plus paged cache reads, server reads positioned by an optional after value, direction
 * and limit, and single transfer lookup, all typed by the transfer entity.
 */
package com.fenteno.desktop.domain.domain.interactors.side.files

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.FileTransferEntity
import com.fenteno.desktop.core.data.enums.QueryDirection

interface ISideFilesInteractor<T : FileTransferEntity> {
    val currentUser: CurrentUserEntity
    fun removeMessageFromCache(messageID: String)

    suspend fun deleteFileMessage(messageID: String)

    fun getFilesListFromCache(contactId: String, page: Int): List<T>

    fun getFilesListFromServer(
        contactId: String,
        after: String?,
        direction: QueryDirection,
        limit: Int
    ): List<T>

    fun getFile(fileId: String): T
}
