/*
 * Contract for reading the VCS token, its per-user cached copy, and the VCS endpoints.
 */
package com.fenteno.desktop.core.data.repositories.vcs

import com.fenteno.desktop.app.entities.EndpointEntity

interface IVcsRepository {
    val token: String
    val cachedToken: String
    fun updateCachedToken(newToken: String)

    val vcsEndpoints: List<EndpointEntity>
}
