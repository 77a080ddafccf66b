/*
 * Supplies the VCS token by asking the connect API first and falling back to a per-user copy kept
 * in the shared database. Each non-empty API answer refreshes that copy. Both database paths key
 * the token by the current user id, so a signed-in user is needed. Endpoints are delegated to the
 * endpoint repository, filtered by the VCS type.
 */
package com.fenteno.desktop.data.repositories.vcs

import com.fenteno.desktop.data.enums.EndpointType
import com.fenteno.desktop.data.repositories.endpoint.IEndpointRepository
import com.fenteno.desktop.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.database.DatabaseService
import com.fenteno.desktop.domain.entities.EndpointEntity
import com.fenteno.desktop.domain.exceptions.EntityNotCreatedException

class VcsRepository(
    private val connectApiService: ConnectApiService,
    private val dbService: DatabaseService,
    private val endpointRepository: IEndpointRepository
) : IVcsRepository {

    /**
     * A non-empty API token overwrites the cached one before it is returned; an empty one means
     * the last cached value, possibly empty, is used instead.
     */
    override fun getToken(): String {
        val vcsToken = connectApiService.getVcsToken().token
        if (vcsToken.isEmpty()) {
            return getCachedToken()
        } else {
            updateCachedToken(vcsToken)
            return vcsToken
        }
    }

    override fun getCachedToken(): String {
        // Throws EntityNotCreatedException when no current user is recorded, so this only works
        // after sign-in.
        val currentUserId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
            ?: throw EntityNotCreatedException("Current user cannot be null")
        // Yields an empty string when the user has no stored token.
        return dbService.sharedDatabase.prefsUserDataQueries.getVCSToken(currentUserId).executeAsOneOrNull() ?: ""
    }

    override fun updateCachedToken(newToken: String) {
        val currentUserId = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?:
            throw EntityNotCreatedException("Current user cannot be null")
        // Stores the token under the same user id that getCachedToken reads.
        dbService.sharedDatabase.prefsUserDataQueries.updateVcsToken(newToken, currentUserId)
    }

    override fun getVcsEndpoints(): List<EndpointEntity> =
        endpointRepository.getEndpoints(EndpointType.VCS)
}
