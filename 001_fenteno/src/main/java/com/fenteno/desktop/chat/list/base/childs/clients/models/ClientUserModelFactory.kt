/*
 * Builds client list items: the short overload looks up the entity's provided support line and the
 * stored birthday notification days, then delegates to the full overload. The full overload
 * fetches the client's last message for its subscription on that line, wraps it through the last
 * message factory as a client user contact, and adds a subtitle chosen by comparing the client's
 * agent with the current user's agent.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.models

import com.fenteno.desktop.app.entities.ClientUserEntity
import com.fenteno.desktop.app.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.desktop.app.enums.ChatContactType
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor

import javax.inject.Inject

class ClientUserModelFactory @Inject constructor(
    private val currentUserRepository: ICurrentUserRepository,
    private val preferenceInteractor: ILocalPreferenceInteractor,
    private val supportLineInteractor: ISupportLinesInteractor,
    private val lastMessageModelFabric: ILastMessageModelFabric
) {

    /**
     * Convenience entry that resolves both settings per call; the full overload lets a caller pass
     * a birthday setting and support line it already holds.
     */
    suspend fun createClientUserModel(
        entity: ClientUserEntity
    ): ClientUserModel {
        val providedSupportLineEntity =
            supportLineInteractor.getProvidedSupportLine(entity.supportLineID)
        return createClientUserModel(
            entity,
            preferenceInteractor.getBirthdayNotificationsDays(),
            providedSupportLineEntity
        )
    }

    suspend fun createClientUserModel(
        entity: ClientUserEntity,
        notifyBirthdaySettings: Int,
        selectedProvidedLineEntity: ProvidedSupportLineEntity
    ): ClientUserModel {
        return ClientUserModel(
            entity,
            notifyBirthdaySettings,
            lastMessageModelFabric.createLastMessage(
                supportLineInteractor.getClientUserLastMessage(
                    selectedProvidedLineEntity,
                    entity.subscriptionID
                ), ChatContactType.CLIENT_USER
            ),
            getDisplayListSubtitle(entity)
        )
    }

    /**
     * Priority: another counterpart gives the counterpart short name; same counterpart and same
     * department gives post, then department name, then short name; same counterpart but another
     * department gives department name, else short name. For example, a colleague in the same
     * department with an empty post and department "Sales" yields "Sales".
     */
    private fun getDisplayListSubtitle(entity: ClientUserEntity): String {
        val agent = entity.agentEntity
        return if (agent.counterpartId == currentUserRepository.getCurrentUser().agentEntity.counterpartId) {
            //Сотрудник из того же контрагента, что и текущий пользователь
            if (currentUserRepository.getCurrentUser().agentEntity.departmentID == agent.departmentID) {
                //Пользователи в одном департаменте
                if (agent.post.isNotEmpty()) {
                    //Возвращаем должность
                    agent.post
                } else if (agent.departmentName?.isNotNullOrEmpty() == true) {
                    //Возвращаем департамент сотрудника
                    agent.departmentName!!
                } else {
                    //Возвращаем краткое наименование контрагента
                    agent.counterpartEntity.shortName
                }
            } else {
                //Пользователи в разных департаментах
                if (agent.departmentName.isNullOrEmpty()) {
                    //Возвращаем краткое наименование контрагента
                    agent.counterpartEntity.shortName
                } else {
                    agent.departmentName ?: agent.counterpartEntity.shortName
                }
            }
        } else {
            // Post and department stay hidden for agents of a different counterpart.
            agent.counterpartEntity.shortName
        }
    }
}
