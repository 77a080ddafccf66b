/*
 * Lets an implementer take a clients filter state to apply.
 */
package com.fenteno.desktop.chat.core.interfaces

import com.fenteno.desktop.app.entities.filter.ClientsFilterStateModel

interface IClientStateFilterable {
    fun setClientStateFilter(filterStateModel: ClientsFilterStateModel)
}
