/*
 * Hosts the contacts filter dialog. On construction it passes the given filter state to its
 * controller. Applied states are relayed to a registered callback. Closing goes through the
 * navigator and then runs an optional after-close hook.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.dialogs

import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel
import com.fenteno.desktop.base.ui.navigation.IBasedNavigator
import com.fenteno.desktop.chat.navigation.IChatNavigator
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.fragments.BaseFragment

class ContactsFilterDialogFragment(
    private val navigator: IChatNavigator,
    private val columnsState: ContactsFilterStateModel,
    private val localeService: ILocale,
    override var logService: ILogService
) : BaseFragment<ContactsFilterDialogController>() {

    override var controller: ContactsFilterDialogController = ContactsFilterDialogController(this, localeService)

    override val nameFragment: String
        get() = this.javaClass.name

    private var onApplyCallback: ((ContactsFilterStateModel) -> Unit)? = null

    var doAfterCloseDialog: (() -> Unit)? = null

    /**
     * This block runs after the controller initializer above, because Kotlin runs initializers and
     * init blocks in declaration order; placed above it, the block would reach an uninitialized
     * controller.
     */
    init {
        setupValueSwitch()
    }

    fun setOnApplyColumnState(event: (ContactsFilterStateModel) -> Unit) {
        this.onApplyCallback = event
    }

    fun applyChanges(state: ContactsFilterStateModel) {
        // If setOnApplyColumnState was never called, nothing happens.
        this.onApplyCallback?.invoke(state)
    }

    fun closeDialog() {
        (navigator as IBasedNavigator).closeDialog()
        // The hook runs only after the navigator has closed the dialog.
        doAfterCloseDialog?.invoke()
    }

    private fun setupValueSwitch() {
        controller.setupValueSwitch(columnsState)
    }

}
