/*
 * Builds a ReroutingSupportLineEntity from a short support line response and attaches the company
 * name of the current user's own counterpart.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.desktop.app.entities.supportlines.ReroutingSupportLineEntity
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.data.services.api.responses.v1.SupportLineShortResponse
import javax.inject.Inject

class ReroutingSupportLineEntityFactory
@Inject
constructor(
	private val currentUserRepository: ICurrentUserRepository,
	private val counterpartRepository: ICounterpartRepository,
) {
    fun createReroutingSupportLineEntity(line: SupportLineShortResponse) : ReroutingSupportLineEntity {

        // This lookup goes through two repositories on every call, so companyName names the
        // current user's counterpart, not the line's owner, and building many entities repeats the
        // same lookup.
        val myCompanyName = counterpartRepository.getCounterpartShort(
            currentUserRepository.getCurrentUser().agentEntity.counterpartId
        ).counterpartName

        // Missing avatar URLs become empty strings, so the avatar fields are never null.
        return ReroutingSupportLineEntity(
            id = line.id,
            name = line.name,
            avatarOriginal = line.avatarUrl ?: "",
            avatarSmall = line.avatarSmallUrl ?: "",
            description = line.description,
            webLink = line.webLink,
            companyName = myCompanyName
        )
    }
}
