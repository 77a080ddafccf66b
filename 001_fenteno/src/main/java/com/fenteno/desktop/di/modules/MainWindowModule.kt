/*
 * Maps the ticket history model fabric interface to TicketHistoryModelFabric, cached once per
 * MainWindowScope component; Dagger rejects the binding at compile time if the installing
 * component lacks that scope.
 */
package com.fenteno.desktop.di.modules

import com.fenteno.desktop.di.scopes.MainWindowScope
import com.fenteno.desktop.ticket.details.base.models.ITicketHistoryModelFabric
import com.fenteno.desktop.ticket.details.base.models.TicketHistoryModelFabric

import dagger.Binds
import dagger.Module

@Module
abstract class MainWindowModule {

    @MainWindowScope
    @Binds
    abstract fun bindTicketHistoryModelFabric(implementation: TicketHistoryModelFabric): ITicketHistoryModelFabric
}
