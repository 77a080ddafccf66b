/*
 * Builds the fixed-size authentication window: a root stack holding an anchor pane with a logo, a
 * language menu, a settings button, an optional terms label and a content area where child
 * fragments are swapped in. The init block creates and positions every control, then createScene
 * assembles them and bindListeners wires actions, so all fields must be set before those two calls
 * run. On a locale change, the label text, logo style and language menu are refreshed from the
 * locale service. Language, link and settings clicks are all handed back to the owning fragment.
 */
package com.fenteno.desktop.auth.controllers

import com.fenteno.desktop.auth.fragments.AuthFragment
import com.fenteno.desktop.base.ui.controls.labels.ConfidenceLabel
import com.fenteno.desktop.base.ui.utils.setLocalizedTooltip
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController
import com.fenteno.desktop.ui.interfaces.IFragment
import javafx.geometry.Pos
import javafx.scene.Cursor
import javafx.scene.control.Button
import javafx.scene.control.MenuButton
import javafx.scene.control.MenuItem
import javafx.scene.image.ImageView
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.StackPane

class AuthController(
    fragment: AuthFragment,
    private val localeService: ILocale
) : BaseController<AuthFragment>(fragment) {

    /**
     * Each field is assigned once in init; later code only changes their children, items, text or
     * style classes.
     */
    private var rootContainer: StackPane
    private var authContainer: AnchorPane
    private var sceneContainer: AnchorPane
    private val imageLogoContainer: StackPane
    private var imageLogo: ImageView
    private var buttonLanguage: MenuButton
    private var labelRules: ConfidenceLabel
    private var buttonSettings: Button

    init {
        // Min, max and preferred sizes are equal, so the root stays 580 by 490 whatever its
        // parent's layout.
        rootContainer = StackPane().apply {
            id = "rootContainer"
            accessibleText = "rootContainer"
            maxWidth = 580.0
            minWidth = 580.0
            prefWidth = 580.0
            maxHeight = 490.0
            minHeight = 490.0
            prefHeight = 490.0
            stylesheets.addAll(
                R.get("/styles/auth.css"),
                R.get("/styles/auth_icons.css")
            )
        }

        authContainer = AnchorPane().apply {
            id = "authContainer"
            accessibleText = "authContainer"
        }

        // The content area spans the full width between a 120 top inset, below the logo anchored
        // at 37, and a 40 bottom inset; the terms label is anchored 20 from the bottom.
        sceneContainer = AnchorPane().apply {
            id = "sceneContainer"
            accessibleText = "sceneContainer"
            AnchorPane.setBottomAnchor(this, 40.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setTopAnchor(this, 120.0)
        }

        imageLogo = ImageView().apply {
            id = "imageLogo"
            accessibleText = "imageLogo"
            StackPane.setAlignment(this, Pos.CENTER)
        }

        imageLogoContainer = StackPane().apply {
            id = "imageLogoContainer"
            AnchorPane.setTopAnchor(this, 37.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 0.0)
        }

        buttonLanguage = MenuButton().apply {
            id = "buttonLanguage"
            accessibleText = "buttonLanguage"
            AnchorPane.setTopAnchor(this, 12.0)
            AnchorPane.setRightAnchor(this, 12.0)
            cursor = Cursor.HAND
        }

        labelRules = ConfidenceLabel().apply {
            id = "labelRules"
            accessibleText = "labelRules"
            alignment = Pos.CENTER
            AnchorPane.setLeftAnchor(this, 60.0)
            AnchorPane.setRightAnchor(this, 60.0)
            AnchorPane.setBottomAnchor(this, 20.0)
        }

        buttonSettings = Button().apply {
            id = "buttonSettings"
            accessibleText = "buttonSettings"
            minWidth = 24.0
            maxWidth = 24.0
            maxHeight = 24.0
            minHeight = 24.0
            setLocalizedTooltip("auth_stage.settings_title")
            styleClass.addAll("icon", "icon-settings-24")
            AnchorPane.setTopAnchor(this, 12.0)
            AnchorPane.setLeftAnchor(this, 12.0)
        }

        // createScene reads every control built above, so it must come after them; bindListeners
        // uses the same isShowTerms check, so link handlers are set only when the label is shown.
        createScene()
        bindListeners()
    }

    private fun createScene() {
        setupLabels()
        showLogoByLanguage()
        showLanguages()

        imageLogoContainer.children += imageLogo
        authContainer.children += listOf(imageLogoContainer, sceneContainer, buttonLanguage, buttonSettings)
        // When the fragment does not ask for terms, the label is still created but never added to
        // the tree.
        if (fragment.isShowTerms()) {
            authContainer.children += labelRules
        }
        rootContainer.children += authContainer

        // Assigning root hands the assembled tree to BaseController.
        this.root = rootContainer
    }

    override fun bindListeners() {
        if (fragment.isShowTerms()) {
            labelRules.onOfferClicked = {
                fragment.tryOpenLink("https://company.example/offer/")
            }
            labelRules.onPrivacyClicked = {
                fragment.tryOpenLink("https://company.example/confidence/#2")
            }
        }

        buttonSettings.setOnAction {
            fragment.showDialogSettings()
        }
    }

    /**
     * Re-runs the text and style steps from createScene; the layout itself is not rebuilt.
     */
    override fun onLocaleChange() {
        setupLabels()
        showLogoByLanguage()
        showLanguages()
    }

    /**
     * Calls onBeforeShow, stretches the child's root to all four edges, replaces what was shown,
     * then calls onAfterShow. A null fragment does nothing; a fragment with a null root still gets
     * both hooks but leaves the current content in place.
     */
    fun showFragment(fragment: IFragment?) {
        fragment?.onBeforeShow()
        fragment?.controller?.root?.let {
            AnchorPane.setTopAnchor(it, 0.0)
            AnchorPane.setLeftAnchor(it, 0.0)
            AnchorPane.setRightAnchor(it, 0.0)
            AnchorPane.setBottomAnchor(it, 0.0)
        }
        if (fragment?.controller?.root != null) {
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
        // Clearing first leaves exactly one of "ru" or "en"; every language other than RU gets
        // "en".
        imageLogo.styleClass.clear()
        if (localeService.currentLanguage() == ILocale.LANGUAGE.RU) {
            imageLogo.styleClass.add("ru")
        } else {
            imageLogo.styleClass.add("en")
        }
    }

    private fun showLanguages() {
        // Cleared on each call, so repeated locale changes do not duplicate items.
        buttonLanguage.items.clear()

        // The current language becomes the button caption and only the others become items; with
        // RU current, the button shows the RU label and the menu holds one EN item. The when has
        // no else, so each new enum entry needs its own branch.
        for (language in ILocale.LANGUAGE.entries) {
            val languageName = when(language) {
                ILocale.LANGUAGE.RU -> localeService.tr("auth_stage.locale_select_ru")
                ILocale.LANGUAGE.EN -> localeService.tr("auth_stage.locale_select_en")
            }

            if (language == localeService.currentLanguage()) {
                buttonLanguage.text = languageName
            } else {
                val item = MenuItem(languageName).apply {
                    // The enum constant's name is what the fragment receives as the language.
                    setOnAction { onNewLanguageClick(language.name) }
                }
                buttonLanguage.items.add(item)
            }
        }
    }
}
