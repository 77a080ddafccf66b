/*
 * Hosts the clients filter dialog. On construction it creates its controller and passes the
 * initial filter state straight to it. Whatever state the user applies is relayed to the callback
 * registered through setOnApplyColumnState. Closing asks the navigator to close the dialog first
 * and then runs the optional after-close hook.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.dialogs

import com.fenteno.desktop.domain.entities.clients.ClientsFilterStateModel
import com.fenteno.desktop.ui.fragments.AppBaseFragment
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.listpage.fragments.ClientsListPageFragment
import com.fenteno.desktop.ui.stages.main.navigator.IMainWindowFragmentNavigator

class ClientsFilterDialogFragment(
    private val navigator: IMainWindowFragmentNavigator,
    private val columnsState: ClientsFilterStateModel
) : AppBaseFragment<ClientsFilterDialogController, ClientsListPageFragment>() {

    override var controller: ClientsFilterDialogController

    private var onApplyCallback: ((ClientsFilterStateModel)->Unit)? = null

    var doAfterCloseDialog: (() -> Unit)? = null

    override val nameFragment: String
        get() = this.javaClass.name

    init{
        // The controller has to be assigned before setupValueSwitch runs, because that call reads
        // it.
        controller = ClientsFilterDialogController(this)
        setupValueSwitch()
    }

    fun setOnApplyColumnState(event: (ClientsFilterStateModel) -> Unit) {
        onApplyCallback = event
    }

    fun applyChanges(state: ClientsFilterStateModel) {
        onApplyCallback?.invoke(state)
    }

    fun closeDialog(){
        navigator.closeDialog()
        doAfterCloseDialog?.invoke()
    }

    private fun setupValueSwitch() {
        controller.setupValueSwitch(columnsState)
    }
}
