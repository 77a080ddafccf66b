/*
 * Shows a clients filter dialog. The controller is built with the locale service, and the init
 * block passes the incoming filter state to it so the switches start from that state. Applying a
 * state forwards it to the registered callback. Closing asks the navigator to close the dialog and
 * then runs the optional follow-up.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.dialogs

import com.fenteno.desktop.app.entities.filter.ClientsFilterStateModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment

class ClientsFilterDialogFragment constructor(
    private val navigator: IChatNavigator,
    private val columnsState: ClientsFilterStateModel,
    override var logService: ILogService,
    localeService: ILocale,
) : BaseFragment<ClientsFilterDialogController>() {

    override var controller: ClientsFilterDialogController =
        ClientsFilterDialogController(this, localeService)

    var doAfterCloseDialog: (() -> Unit)? = null

    /**
     * This block must stay below the controller property, because properties and init blocks run
     * in declaration order.
     */
    init {
        setupValueSwitch()
    }

    private var onApplyCallback: ((ClientsFilterStateModel) -> Unit)? = null

    override val nameFragment: String
        get() = this::class.java.name

    fun setOnApplyColumnState(event: (ClientsFilterStateModel) -> Unit) {
        onApplyCallback = event
    }

    fun applyChanges(state: ClientsFilterStateModel) {
        // If no callback was registered, the applied state is dropped.
        onApplyCallback?.let {
            it(state)
        }
    }

    fun closeDialog() {
        navigator.closeDialog()
        // Runs only after the navigator has closed the dialog.
        doAfterCloseDialog?.invoke()
    }

    private fun setupValueSwitch() {
        controller.setupValueSwitch(columnsState)
    }
}
