/*
 * Builds one row for an external account: a type icon, the localized type name, a flexible spacer
 * and a menu button pushed to the right edge. The button has two states, chosen from the account
 * login. When linked, it shows the login and offers copy and unlink menu items. When unlinked, it
 * shows an add prompt and passes primary clicks to the owner. The public updater writes a new
 * login into the entity and redraws the matching state.
 */
package com.fenteno.desktop.ui.custom.controls

import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.data.enums.AccountType
import com.fenteno.desktop.domain.entities.ExternalAccountEntity
import com.fenteno.desktop.base.ui.utils.activateHideMenuByScroll
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import javafx.scene.Cursor
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView
import javafx.scene.input.MouseButton
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.geometry.Insets
import javafx.geometry.Pos

class ExternalAccountBox(
    private val account: ExternalAccountEntity,
    private val onButtonClick: (ExternalAccountEntity, MenuButton) -> Unit,
    private val onCopyClick: (ExternalAccountEntity) -> Unit,
    private val onUnlinkClick: (ExternalAccountEntity) -> Unit
) : HBox() {

    private val button: MenuButton

    init {
        configureLayout()
        val icon = createIcon()
        val title = createTitle()
        val spacer = createSpacer()
        // The button must be assigned here, before updateMenuItems at the end of init, because
        // that method reads it and fills it.
        button = createMenuButton()

        val textBox = HBox(8.0, icon, title).apply {
            alignment = Pos.CENTER_LEFT
        }

        children.addAll(textBox, spacer, button)
        // A Boolean argument resolves to the private overload, so the entity's login is not
        // rewritten during construction.
        updateMenuItems(account.accountLogin.isNotNullOrEmpty())
    }

    private fun configureLayout() {
        alignment = Pos.CENTER_LEFT
        maxHeight = 33.0
        // Min height equals max height, which pins the row at 33 pixels tall.
        minHeight = maxHeight
        padding = Insets(8.0)

    }

    private fun createIcon(): IconButton = IconButton().apply {
        prefWidth = 32.0
        prefHeight = 16.0
        icon = Icons[account.accountType.typeName]
    }

    private fun createTitle(): Label = Label().apply {
        text = tr(account.accountType.locale)
        style = "-fx-font-size: 14px;"
    }

    private fun createSpacer(): Region = Region().apply {
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private fun createMenuButton(): MenuButton = MenuButton().apply {
        isMnemonicParsing = false
        activateHideMenuByScroll(this)
        styleClass.addAll("menu-button", "medium")
        cursor = Cursor.HAND
    }

    private fun updateMenuItems(linked: Boolean) {
        // Clearing first keeps repeated state changes from stacking duplicate copy and unlink
        // items.
        button.items.clear()
        button.text = if (linked && account.accountLogin.isNotNullOrEmpty()) account.accountLogin else tr("account.add")

        if (linked) {
            button.items.addAll(
                createMenuItem(tr("app.copy"), "profile-account-copy") { onCopyClick(account) },
                createMenuItem(tr("account.unlink_account"), "profile-account-unlink") { onUnlinkClick(account) }
            )
            // Removes the click handler from the unlinked state, so a click on a linked row only
            // opens the menu.
            button.onMouseClicked = null
        } else {
            // An unlinked row has no menu items; a primary click passes the account and this
            // button to the owner's callback instead.
            button.setOnMouseClicked { if (it.button == MouseButton.PRIMARY) onButtonClick(account, button) }
        }
    }

    fun updateMenuItems(newText: String?) {
        // A null login is stored as an empty string, which counts as not linked and redraws the
        // row in the add state.
        account.accountLogin = newText ?: ""
        updateMenuItems(account.accountLogin.isNotNullOrEmpty())
    }

    private fun createMenuItem(text: String, iconPath: String?, action: () -> Unit): MenuItem {
        return MenuItem(text).apply {
            // A null path leaves the item without a graphic.
            iconPath?.let { graphic = ImageView(Icons[it]?.activeImage) }
            setOnAction { action() }
        }
    }

    fun getAccountType(): AccountType = account.accountType
}
