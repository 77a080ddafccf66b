package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

import com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.controllers.DefaultListClientsController

/**
 * Завершает загрузку в контроллере обратившихся.
 * */
internal suspend fun DefaultListClientsFragment<*>.endControllerLoad() {
    (controller as DefaultListClientsController<*, *>?)?.endLoad()
}
