/*
 * Shows one external account as a fixed-height row: a type icon and localized title on the left, a
 * growing spacer, and a menu button on the right. Construction injects localeService before
 * building any child, because the title and the button text need it. The private updateMenuItems
 * rebuilds the button from the account's login. With a login, the button shows copy and unlink
 * items that pass the account to their callbacks; without one, it shows an add label and calls
 * onButtonClick on a primary click. The public updateMenuItems stores a new login in the account
 * and rebuilds the button.
 */
package com.fenteno.desktop.base.ui.controls

import com.fenteno.desktop.app.entities.ExternalAccountEntity
import com.fenteno.desktop.app.enums.AccountType
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.buttons.IconButton
import com.fenteno.desktop.base.ui.utils.activateHideMenuByScroll
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView
import javafx.scene.input.MouseButton
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javax.inject.Inject

class ExternalAccountBox(
    private val account: ExternalAccountEntity,
    private val onButtonClick: (account: ExternalAccountEntity, menuButton: MenuButton) -> Unit,
    private val onCopyClick: (account: ExternalAccountEntity) -> Unit,
    private val onUnlinkClick: (account: ExternalAccountEntity) -> Unit
) : HBox() {
    @Inject
    lateinit var localeService: ILocale

    private val button: MenuButton

    init {
        // Must run first, because localeService is lateinit and throws if createTitle or
        // updateMenuItems reads it before injection.
        BaseUIComponent.baseUIComponent.inject(this)
        configureLayout()

        val icon = createIcon()
        val title = createTitle()
        val spacer = createSpacer()
        // button is assigned before the last step of init, where updateMenuItems reads it.
        button = createMenuButton()

        val leftSide = HBox(8.0, icon, title).apply {
            alignment = Pos.CENTER_LEFT
        }

        children.addAll(leftSide, spacer, button)

        updateMenuItems(account.accountLogin.isNotNullOrEmpty())
    }

    private fun configureLayout() {
        alignment = Pos.CENTER_LEFT
        // With equal min and max values the row stays at 33 pixels high.
        maxHeight = 33.0
        minHeight = 33.0
        padding = Insets(8.0)
    }

    private fun createIcon(): IconButton = IconButton().apply {
        prefWidth = 32.0
        prefHeight = 16.0

        icon = Icons[account.accountType.typeName]
    }

    private fun createTitle(): Label = Label().apply {
        text = when (account.accountType) {
            // Only PORTAL_1C has its own title key, and every other type falls back to
            // account.unknown.
            AccountType.PORTAL_1C -> localeService.tr("account.portal_1c")
            else -> localeService.tr("account.unknown")
        }
        style = "-fx-font-size: 14px;"
    }

    private fun createSpacer(): Region = Region().apply {
        // The spacer takes all free width, which pushes the menu button to the right edge.
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    private fun createMenuButton(): MenuButton = MenuButton().apply {
        isMnemonicParsing = false
        activateHideMenuByScroll()
        styleClass.addAll("menu-button", "medium")
        cursor = Cursor.HAND
    }

    private fun updateMenuItems(isLinked: Boolean) {
        // Items are cleared first, so repeated calls do not add duplicate copy and unlink entries.
        button.items.clear()
        button.text = if (isLinked && account.accountLogin.isNotNullOrEmpty()) account.accountLogin
        else localeService.tr("account.add")

        if (isLinked) {
            // Removing the handler from the unlinked state means a click only opens the menu and
            // no longer calls onButtonClick.
            button.onMouseClicked = null
            button.items.addAll(
                createMenuItem(localeService.tr("app.copy"), "profile-account-copy") { onCopyClick(account) },
                createMenuItem(
                    localeService.tr("account.unlink_account"),
                    "profile-account-unlink"
                ) { onUnlinkClick(account) },
            )
        } else {
            // In this state the menu has no items, and secondary or middle clicks are ignored.
            button.setOnMouseClicked { event ->
                if (event.button == MouseButton.PRIMARY) {
                    onButtonClick(account, button)
                }
            }
        }
    }

    /**
     * Writes into the shared account entity, with null stored as an empty string. For example,
     * null or "" switches the button back to the add state, while "user" shows copy and unlink
     * with "user" as the text.
     */
    fun updateMenuItems(newText: String?) {
        this.account.accountLogin = newText ?: ""
        updateMenuItems(account.accountLogin.isNotNullOrEmpty())
    }

    private fun createMenuItem(text: String, iconPath: String?, action: () -> Unit): MenuItem = MenuItem(text).apply {
        iconPath?.let {
            // A null icon gives an ImageView with no image, and a null iconPath gives no graphic
            // at all.
            graphic = Icons[it].let { icon -> ImageView(icon?.activeImage) }
        }

        setOnAction {
            action()
        }
    }

    fun getAccountType(): AccountType {
        return account.accountType
    }
}
