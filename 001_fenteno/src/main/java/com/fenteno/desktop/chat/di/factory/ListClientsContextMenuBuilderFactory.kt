/*
 * Dagger assisted factory that builds a ListClientsContextMenuBuilder, passing in a
 * caller-supplied suspend lookup from a string to a RerouteItemModel.
 */
package com.fenteno.desktop.chat.di.factory

import com.fenteno.desktop.chat.contextmenu.clients.ListClientsContextMenuBuilder
import com.fenteno.desktop.chat.core.messages.models.RerouteItemModel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface ListClientsContextMenuBuilderFactory {

    fun create(@Assisted getRerouteMenu: suspend (String) -> RerouteItemModel): ListClientsContextMenuBuilder
}
