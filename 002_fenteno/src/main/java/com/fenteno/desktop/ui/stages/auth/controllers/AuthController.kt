/*
 * Builds a fixed-size authentication window as a JavaFX node tree and swaps child fragments into
 * its central area. Property initializers create and position each node, then the init block
 * assembles the tree, assigns it to root and attaches click handlers. The logo style, the language
 * menu and the terms label text all depend on the fragment's current locale, so onLocaleChange
 * reruns the same three setup steps. showFragment replaces whatever occupies the central container
 * with another fragment's root, stretched to fill it.
 */
package com.fenteno.desktop.ui.stages.auth.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.interfaces.IFragment
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment
import com.fenteno.desktop.ui.stages.auth.views.ConfidenceLabel
import javafx.event.EventHandler
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.Button
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.StackPane

class AuthController(fragment: AuthFragment) : BaseController<AuthFragment>(fragment) {

    /**
     * Min, pref and max sizes are equal, so the window stays at 580 by 490. The two stylesheets
     * added here style every child through their ids and style classes.
     */
    private var rootContainer: StackPane = StackPane().also { pane ->
        pane.id = "rootContainer"
        pane.accessibleText = "rootContainer"
        pane.maxWidth = 580.0
        pane.minWidth = 580.0
        pane.prefWidth = 580.0
        pane.maxHeight = 490.0
        pane.minHeight = 490.0
        pane.prefHeight = 490.0
        pane.stylesheets.addAll(R["/styles/auth.css"], R["/styles/auth_icons.css"])
    }
    private var authContainer: AnchorPane = AnchorPane().also { pane ->
        pane.id = "authContainer"
        pane.accessibleText = "authContainer"
    }
    /**
     * This is the slot for child fragments. Its anchors reserve 120 pixels at the top for the logo
     * and buttons, and 40 at the bottom for the terms label.
     */
    private var sceneContainer: AnchorPane = AnchorPane().also { pane ->
        pane.id = "sceneContainer"
        pane.accessibleText = "sceneContainer"
        AnchorPane.setBottomAnchor(pane, 40.0)
        AnchorPane.setLeftAnchor(pane, 0.0)
        AnchorPane.setRightAnchor(pane, 0.0)
        AnchorPane.setTopAnchor(pane, 120.0)
    }
    private var imageLogo: ImageView = ImageView().also { view ->
        view.id = "imageLogo"
        view.accessibleText = "imageLogo"
        StackPane.setAlignment(view, Pos.CENTER)
    }
    private val imageLogoContainer: StackPane = StackPane().also { pane ->
        pane.id = "imageLogoContainer"
        AnchorPane.setTopAnchor(pane, 37.0)
        AnchorPane.setLeftAnchor(pane, 0.0)
        AnchorPane.setRightAnchor(pane, 0.0)
    }
    private var buttonLanguage: MenuButton = MenuButton().also { button ->
        button.id = "buttonLanguage"
        button.accessibleText = "buttonLanguage"
        AnchorPane.setTopAnchor(button, 12.0)
        AnchorPane.setRightAnchor(button, 12.0)
        button.cursor = Cursor.HAND
    }
    private var labelRules: ConfidenceLabel = ConfidenceLabel().also { label ->
        label.id = "labelRules"
        label.accessibleText = "labelRules"
        label.alignment = Pos.CENTER
        AnchorPane.setLeftAnchor(label, 60.0)
        AnchorPane.setRightAnchor(label, 60.0)
        AnchorPane.setBottomAnchor(label, 20.0)
    }

    private var buttonSettings: Button = Button().also { button ->
        button.id = "buttonSettings"
        button.accessibleText = "buttonSettings"
        button.minWidth = 24.0
        button.maxWidth = 24.0
        button.maxHeight = 24.0
        button.minHeight = 24.0
        button.setLocalizedTooltip("auth_stage.settings_title")
        button.styleClass.addAll("icon", "icon-settings")
        AnchorPane.setTopAnchor(button, 12.0)
        AnchorPane.setLeftAnchor(button, 12.0)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so every node above
     * already exists when createScene and bindListeners use it.
     */
    init {
        createScene()
        bindListeners()
    }

    private fun createScene() {
        setupLabels()
        showLogoByLanguage()
        showLanguages()
        imageLogoContainer.children.add(imageLogo)
        authContainer.children.addAll(imageLogoContainer, sceneContainer, buttonLanguage, buttonSettings)
        // The terms label is attached only when isShowTerms holds. bindListeners checks the same
        // flag, so handlers are wired only for a label that is shown.
        if(fragment.isShowTerms) {
            authContainer.children.addAll(labelRules)
        }
        rootContainer.children.add(authContainer)
        // Assigning root comes last, after every child has been attached.
        root = rootContainer
    }

    override fun bindListeners() {
        if(fragment.isShowTerms) {
            labelRules.setOnOfferClicked {
                fragment.tryOpenLink("https://vendor.example/offer/")
            }
            labelRules.setOnPrivacyClicked {
                fragment.tryOpenLink("https://vendor.example/confidence/#2")
            }
        }
        // The settings button is always present, so its handler is set regardless of isShowTerms.
        buttonSettings.setOnAction {
            fragment.showDialogSettings()
        }

    }

    override fun onLocaleChange() {
        setupLabels()
        showLogoByLanguage()
        showLanguages()
    }

    /**
     * A null fragment does nothing. A fragment without a controller or root still gets
     * onBeforeShow and onAfterShow, but the current content stays in place.
     */
    fun showFragment(fragment: IFragment?) {
        fragment?.onBeforeShow()
        fragment?.controller?.root?.let { AnchorPane.setTopAnchor(it, 0.0) }
        fragment?.controller?.root?.let { AnchorPane.setLeftAnchor(it, 0.0) }
        fragment?.controller?.root?.let { AnchorPane.setRightAnchor(it, 0.0) }
        // Zero anchors on all four sides make the child fill sceneContainer.
        fragment?.controller?.root?.let { AnchorPane.setBottomAnchor(it, 0.0) }
        fragment?.controller?.root?.let {
            // Clearing before adding keeps at most one fragment in the slot at a time.
            sceneContainer.children.clear()
            sceneContainer.children.add(fragment.controller.root)
        }
        fragment?.onAfterShow()
    }

    private fun setupLabels() {
        labelRules.setupLabels()
    }

    private fun onNewLanguageClick(lang: String) {
        fragment.changeLanguage(lang)
    }

    private fun showLogoByLanguage() {
        // Clearing first leaves exactly one of the two classes on the logo. Every language other
        // than RU falls back to the en logo.
        imageLogo.styleClass.clear()
        if (fragment.locale.currentLanguage() == ILocale.LANGUAGE.RU) {
            imageLogo.styleClass.add("ru")
        } else {
            imageLogo.styleClass.add("en")
        }
    }

    private fun showLanguages() {
        // The menu is rebuilt from scratch on each call, so repeated locale changes don't
        // duplicate items. For example, with EN current, the button text becomes the EN label, and
        // one menu item is added for RU; clicking it passes "RU", the enum name, to
        // changeLanguage.
        buttonLanguage.items.clear()
        ILocale.LANGUAGE.values().forEach { lang ->
            val text: String = when (lang) {
                // The when must be exhaustive over LANGUAGE, so adding a language needs a new
                // branch here.
                ILocale.LANGUAGE.EN -> tr("auth_stage.locale_select_en")
                ILocale.LANGUAGE.RU -> tr("auth_stage.locale_select_ru")
            }
            // The current language is shown as the button text, the others as menu items
            if (lang != fragment.locale.currentLanguage()) {
                MenuItem(text).also { item ->
                    item.onAction = EventHandler {
                        onNewLanguageClick(lang.name)
                    }
                    buttonLanguage.items.add(item)
                }
            } else {
                buttonLanguage.text = text
            }
        }
    }

}
