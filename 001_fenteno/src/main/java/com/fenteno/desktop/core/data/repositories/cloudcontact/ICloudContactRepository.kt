/*
 * Declares the single cloud contact search, which combines an exclusion list, a nullable lastID, a
 * query and a search area.
 */
package com.fenteno.desktop.core.data.repositories.cloudcontact

import com.fenteno.desktop.core.data.repositories.colleague.CloudSearchContactsResult

interface ICloudContactRepository {

	fun searchCloudContacts(
		exclude: Collection<String>,
		lastID: String?,
		searchQuery: String,
		searchArea: String,
		currentUserCounterpartID: String
	): CloudSearchContactsResult
}
