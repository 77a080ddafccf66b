/*
 * Contract for the forward dialog's rows: support lines, a merged colleague, contact and
 * conference list, clients grouped by support line name, and the current user ID.
 */
package com.fenteno.desktop.domain.interactors.chat.forwardmessagedialog

import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.models.ForwardMessageContactModel

interface IForwardMessageInteractor {
    fun getLinesForForward(): List<ForwardMessageContactModel>
    fun getColleaguesForForward(): List<ForwardMessageContactModel>
    fun getClientsForForward():  Map<String, List<ForwardMessageContactModel>>
    fun getCurrentUserID(): String
}
