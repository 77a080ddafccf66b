/*
 * Contract for the data behind the forward-message dialog: three recipient-list queries plus the
 * current user's ID.
 */
package com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog

import com.fenteno.desktop.app.entities.ForwardMessageContactEntity

interface IForwardMessageInteractor {

    fun getLinesForForward(): List<ForwardMessageContactEntity>

    fun getColleaguesForForward(): List<ForwardMessageContactEntity>

    fun getClientsForForward(): Map<String, List<ForwardMessageContactEntity>>

    fun getCurrentUserID(): String

}
