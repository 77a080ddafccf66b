/*
 * Builds the security settings page: four switches stacked in one column, for host mouse and
 * keyboard control, showing the host mouse, the shared clipboard and flushing the host buffer.
 * Each switch's onChangeState writes its value into the matching field of tempReference.
 * initControls copies the saved preference into tempReference and sets every switch from the saved
 * values, so calling it again resets the page. The init block injects dependencies, loads the
 * values, adds the switches, sets the root and then labels everything, in that order.
 */
package com.fenteno.rda.ui.viewer.setting.childs.controllers

import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.rda.core.data.models.PrefsUserRdaEntity
import com.fenteno.rda.ui.viewer.setting.childs.fragments.SecuritySettingPageFragment
import com.fenteno.rda.ui.viewer.setting.views.ItemMenuWithSwitch
import javafx.geometry.Insets
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javax.inject.Inject

/**
 * The four switches edit tempReference, a clone of fragment.getPreference(). The saved preference
 * changes only when a caller copies tempReference back.
 */
class SecuritySettingPageControllers(
    fragment: SecuritySettingPageFragment,
) : BaseController<SecuritySettingPageFragment>(fragment) {



    @Inject
    lateinit var localeService: ILocale

    private val parentPane: VBox = VBox().apply {
        spacing = 28.0
        prefWidth = 480.0
        minHeight = 511.0
        StackPane.setMargin(this, Insets(15.0, 1.0, 0.0, 0.0))
    }

    /**
     * These lambdas read tempReference only when a switch changes, so they can be declared before
     * tempReference is initialised below.
     */
    private val controlHostsMouseAndKeyboardItemMenu: ItemMenuWithSwitch = ItemMenuWithSwitch(onChangeState = {
        tempReference.enableHostControl = it
    })
    private val showMouseItemMenu: ItemMenuWithSwitch = ItemMenuWithSwitch(onChangeState = {
        tempReference.showHostMouse = it
    })
    private val clipboardScreenItemMenu: ItemMenuWithSwitch = ItemMenuWithSwitch(onChangeState = {
        tempReference.useSharedClipboard = it
    })
    private val clearClipboardItemMenu: ItemMenuWithSwitch = ItemMenuWithSwitch(onChangeState = {
        tempReference.flushHostBuffer = it
    })

    /**
     * Kotlin runs property initialisers and init in declaration order, so this clone exists before
     * init calls initControls. Callers can read it, but only this class can reassign it.
     */
    var tempReference: PrefsUserRdaEntity = fragment.getPreference().clone()
        private set

    init {

        // This must come before onLocaleChange, which reads the lateinit localeService;
        // initControls does not use it.
        com.fenteno.rda.RemoteComponent.remoteComponent?.inject(this)
        initControls()

        parentPane.children.addAll(
            controlHostsMouseAndKeyboardItemMenu,
            showMouseItemMenu,
            clipboardScreenItemMenu,
            clearClipboardItemMenu
        )

        root = parentPane;
        onLocaleChange()
    }


    /**
     * Nothing to bind here: the switches report changes through their onChangeState callbacks.
     */
    override fun bindListeners() {

    }


    override fun onLocaleChange() {
        super.onLocaleChange()

        // Each switch gets a translated title and subtitle, then its own onLocaleChange so it
        // shows them.
        controlHostsMouseAndKeyboardItemMenu.titleStr = localeService.tr("rda.viewer.settings.item_manage.title")
        controlHostsMouseAndKeyboardItemMenu.descriptionStr = localeService.tr("rda.viewer.settings.item_manage.subtitle")
        controlHostsMouseAndKeyboardItemMenu.onLocaleChange()

        showMouseItemMenu.titleStr = localeService.tr("rda.viewer.settings.item_show_mouse.title")
        showMouseItemMenu.descriptionStr = localeService.tr("rda.viewer.settings.item_show_mouse.subtitle")
        showMouseItemMenu.onLocaleChange()

        clipboardScreenItemMenu.titleStr = localeService.tr("rda.viewer.settings.item_clipboard.title")
        clipboardScreenItemMenu.descriptionStr = localeService.tr("rda.viewer.settings.item_clipboard.subtitle")
        clipboardScreenItemMenu.onLocaleChange()

        clearClipboardItemMenu.titleStr = localeService.tr("rda.viewer.settings.item_clean_clipboard.title")
        clearClipboardItemMenu.descriptionStr = localeService.tr("rda.viewer.settings.item_clean_clipboard.subtitle")
        clearClipboardItemMenu.onLocaleChange()

    }

    fun initControls() {
        // The saved preference is copied over the working copy before the switches are set. Any
        // change a switch then reports writes back a value just copied from the saved preference.
        tempReference.assign(fragment.getPreference())
        controlHostsMouseAndKeyboardItemMenu.setValueSwitch(fragment.getPreference().enableHostControl)
        showMouseItemMenu.setValueSwitch(fragment.getPreference().showHostMouse)
        clipboardScreenItemMenu.setValueSwitch(fragment.getPreference().useSharedClipboard)
        clearClipboardItemMenu.setValueSwitch(fragment.getPreference().flushHostBuffer)
    }
}
