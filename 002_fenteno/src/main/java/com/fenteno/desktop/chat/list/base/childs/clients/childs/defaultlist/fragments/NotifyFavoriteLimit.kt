/*
 * Shows the localized favorite-limit notice, and does nothing when no controller is attached.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.defaultlist.fragments

internal suspend fun DefaultListClientsFragment<*>.notifyFavoriteLimit() {
    controller?.showNotify(localeService.tr("list_notify.favorite_limit"))
}
