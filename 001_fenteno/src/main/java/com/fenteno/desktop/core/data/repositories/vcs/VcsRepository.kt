/*
 * Supplies the VCS token and endpoints for the current user. Each read of token calls
 * ConnectApiService again and writes any non-empty result through updateCachedToken, so the stored
 * per-user preference follows the latest token; an empty API token falls back to cachedToken
 * instead. Both cache accessors first look up the current user id in the shared database and throw
 * EntityNotCreatedException when none is set. vcsEndpoints passes the work to the endpoint
 * repository, filtered to EndpointType.VCS.
 */
package com.fenteno.desktop.core.data.repositories.vcs

import com.fenteno.desktop.app.entities.EndpointEntity
import com.fenteno.desktop.app.enums.EndpointType
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.core.data.repositories.endpoint.IEndpointRepository
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import javax.inject.Inject

class VcsRepository @Inject constructor(
    private val connectApiService: ConnectApiService,
    private val dbService: DatabaseService,
    private val endpointRepository: IEndpointRepository
): IVcsRepository {

    // Falls back to the cached token when the API returns none; otherwise caches the fresh one.
    override val token: String
        get() = connectApiService.getVcsToken().token.let { newToken ->
            if (newToken.isEmpty()) cachedToken else newToken.also { updateCachedToken(it) }
        }

    /**
     * Returns an empty string when the user has no stored token, so the fallback in token can
     * yield it instead of failing.
     */
    override val cachedToken: String
        get() = (dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
            ?: throw EntityNotCreatedException("Current user cannot be null"))
            .let { dbService.sharedDatabase.prefsUserDataQueries.getVCSToken(it).executeAsOneOrNull() ?: "" }


    /**
     * The token is stored against the current user id, so call this only after a user is logged
     * in; otherwise it throws.
     */
    override fun updateCachedToken(newToken: String) {
        dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull()
            ?.let { dbService.sharedDatabase.prefsUserDataQueries.updateVcsToken(newToken, it) }
            ?: throw EntityNotCreatedException("Current user cannot be null")
    }

    override val vcsEndpoints: List<EndpointEntity>
        get() = endpointRepository.getEndpoints(EndpointType.VCS)
}
