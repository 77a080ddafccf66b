/*
 * Implemented by objects that receive a new ClientsFilterStateModel through a single setter.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.interfaces

import com.fenteno.desktop.domain.entities.clients.ClientsFilterStateModel

interface IClientStateFilterable {
    fun setClientStateFilter(filterStateModel: ClientsFilterStateModel)
}
