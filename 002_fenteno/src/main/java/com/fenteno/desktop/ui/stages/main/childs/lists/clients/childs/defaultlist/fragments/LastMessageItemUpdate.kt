/*
 * Refreshes the last-message preview of list items whose id equals itemId and whose model is a
 * ClientUserModel. For each match, the support line and the last message are fetched through the
 * interactor. The message is turned into a model by the fabric, and a copy of the item carrying it
 * is assigned back at the same index. The optional callback runs after each such update and from
 * the empty branch.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.data.enums.ChatContactType
import com.fenteno.desktop.data.enums.ChatMessageType
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.models.ClientUserModel
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

internal class LastMessageItemUpdate(
    private val fragment: DefaultListClientsFragment,
    private val itemId: String,
    private val doAfterUpdate: (suspend () -> Unit)?
) {
    suspend operator fun invoke(){
        fragment.findAndUpdateItems(
            checkIsItem = {it.id == itemId && it is ClientUserModel},
            doAsUpdateItem ={ baseModel: IClientUserModel, listItemIndex: Int ->
                val lastMessageModel = fragment.lastMessageModelFabric.createLastMessage(
                    lastMessageEntity = fragment.supportLineInteractor.getClientUserLastMessage(
                        supportLineEntity = fragment.supportLineInteractor.getProvidedSupportLine(
                            messengerLineID = baseModel.supportLineID
                        ),
                        userId = "${baseModel.userID}" +
                                "-${baseModel.supportLineID}",
                    ),
                    type = ChatContactType.CLIENT_USER
                )

                if ((baseModel.hasOpenedTreatment || baseModel.isFavorite)
                    && lastMessageModel.type != ChatMessageType.NOTIFICATION) {
                    baseModel.lastActiveTime = lastMessageModel.dateTimeMillis.get()
                }

                fragment.assignListItem((baseModel.copy() as IClientUserModel)
                    .also {it.lastMessageModel = lastMessageModel}, listItemIndex)
                doAfterUpdate?.invoke()
            },
            doAsEmpty = {doAfterUpdate?.invoke()}
        )
    }
}
