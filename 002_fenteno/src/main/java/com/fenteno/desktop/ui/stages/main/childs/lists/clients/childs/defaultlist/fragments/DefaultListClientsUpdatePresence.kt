/*
 * Applies a presence update for one agent to a client list fragment. Each item whose userID equals
 * agentId is replaced at its index by a copy that carries the new XmppStatus. When a replaced item
 * equals the fragment's selected item, the context menu is repainted and the client selection
 * listener is called again, so views bound to the selection see the new status.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

private const val TAG = "DefaultListClientsFragment"

/**
 * Метод обработки обновления статуса присутствия
 */
private data class DefaultListClientsUpdatePresence(
    private val fragment: DefaultListClientsFragment<*, *>,
    private val agentId: String,
    private val agentXmppStatus: XmppStatus
){
    suspend fun run(){
        with(fragment){
            //обновляем статус присутствия агента
            findAndUpdateItems(
                searchPredicate = { item ->
                    item.userID == agentId
                },
                makeNewItem = { item, index ->
                    val newItem = item.copy() as IClientUserModel
                    newItem.status = agentXmppStatus
                    assignListItem(newItem, index)

                    if(item == selectedItem){
                        //если обновлён выбранный клиент, обновляем и его отображение
                        selectedItem?.let {
                            // This runs only when the matched item equals selectedItem. A failure
                            // to repaint the menu is logged at debug level and does not stop the
                            // listener call below.
                            withContext(coroutineContext){
                                try{
                                    repaintContextMenu()
                                }catch (e : EntityNotCreatedException){
                                    LogUtils.debug(TAG, "Error while repaint context menu for selected client")
                                }
                                // The listener gets the whole itemsList and the selectedItem value
                                // captured by let, not newItem.
                                onSelectClientListener?.invoke(itemsList, it)
                            }
                        }
                    }
                }
            )
        }
    }
}
