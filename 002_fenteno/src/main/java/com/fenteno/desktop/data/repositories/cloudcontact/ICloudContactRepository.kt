/*
 * Declares the cloud contact search contract: exclusions, a paging cursor, a query and a search
 * area in, a CloudSearchContactsResult out.
 */
package com.fenteno.desktop.data.repositories.cloudcontact

import com.fenteno.desktop.data.repositories.colleague.CloudSearchContactsResult

interface ICloudContactRepository {
    fun searchCloudContacts(
        exclude: Collection<String>,
        lastID: String?,
        searchQuery: String,
        searchArea: String,
        currentUserCounterpartID: String
    ): CloudSearchContactsResult
}
