/*
 * Contract for getting the VCS token, live or cached, and the endpoints of VCS type.
 */
package com.fenteno.desktop.data.repositories.vcs

import com.fenteno.desktop.domain.entities.EndpointEntity

interface IVcsRepository {

    fun getToken(): String

    fun getCachedToken(): String

    fun updateCachedToken(newToken: String)

    fun getVcsEndpoints(): List<EndpointEntity>
}
