/*
 * Reacts to a change in the server connection state for a client list fragment. Only CONNECTED and
 * DISCONNECTED cause any work. The list is refreshed and awaited, then the users of the selected
 * line are loaded and passed to updateItems. Its callback runs the post-load hook and, on
 * CONNECTED, drops clients that are no longer in the line. It then repaints the context menu.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments

import com.fenteno.desktop.base.utils.LogUtils
import com.fenteno.desktop.core.data.enums.ConnectionState
import com.fenteno.desktop.core.data.exceptions.EntityNotCreatedException

import kotlinx.coroutines.withContext
import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments.DefaultListClientsFragment

private const val TAG = "DefaultListClientsFragment"

/**
 * Метод обработки изменения состояния подключения к серверу
 */
private data class DefaultListClientsXmppConnectionState(
    private val fragment: DefaultListClientsFragment<*, *>,
    private val connectionState: ConnectionState
){
    suspend fun run(){
        with(fragment){
            //список обновляется только при отключении или подключении
            val needUpdateList = (connectionState == ConnectionState.DISCONNECTED || connectionState == ConnectionState.CONNECTED)

            // Other states return without touching the list. join suspends until the list refresh
            // job completes, so users are loaded only after it.
            if(needUpdateList){
                //надо обновить список пользователей
                updateList().join()
                            //загружаем всех пользователей сапорт-линии
                val usersForSupportLine = loadUsersForSelectedLine()
                //обновляем список найденных пользователей
                updateItems(usersForSupportLine){
                    //оповещаем всех, что загрузили пользователей
                    doAfterLoadUsersForSelectedLine(usersForSupportLine)

                    //проверяем на удаленных клиентов
                    selectedLineModel?.let { line ->
                        if(connectionState == ConnectionState.CONNECTED){
                            // Pruning needs a selected line and a CONNECTED state, and a null id
                            // list skips it. The selected id is read before the context switch and
                            // then checked against the fetched ids.
                            supportLineInteractor.getAllClientsIdsBySupportLine(line.id)?.also { ids ->
                                val selectedItemId = selectedItemID

                                withContext(coroutineContext){
                                    //убираем клиентов, которых больше нет в линии
                                    val wasRemove  = synchronizedItemsList.removeIf { !ids.contains(it.id) }
                                    // Example: with ids [a, b] and items a, b, c, only c is
                                    // removed. If c was selected, the chat is closed and then the
                                    // selection is cleared. Otherwise only the log line is
                                    // written.
                                    if(wasRemove) {
                                        //если выбран удаленный клиент, то обнуляем выбранное и закрываем чат
                                        if(selectedItemId != null && !ids.contains(selectedItemId)){
                                            closeChat()
                                            deselectList()
                                        }

                                        LogUtils.info(TAG, "Clients removed after disconnect!")
                                    }
                                }
                            }
                        }
                    }

                    //перерисовываем контекстное меню
                    withContext(coroutineContext){
                        // This runs for both CONNECTED and DISCONNECTED, whether or not clients
                        // were removed. An EntityNotCreatedException is only logged.
                        try {
                            repaintContextMenu()
                        }catch (e : EntityNotCreatedException){
                            LogUtils.debug(TAG, "Error while repaint context menu for selected client")
                        }
                    }
                }
            }
        }
    }
}
