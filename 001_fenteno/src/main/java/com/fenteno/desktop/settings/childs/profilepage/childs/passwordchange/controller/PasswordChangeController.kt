package com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.controller

import com.fenteno.desktop.base.ui.controls.field.IValidateFieldWIthError
import com.fenteno.desktop.base.ui.controls.field.textfields.FieldType
import com.fenteno.desktop.base.ui.controls.field.textfields.PasswordTextFieldWithError
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.profilepage.base.controller.BaseProfileController
import com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment

import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Insets
import javafx.geometry.NodeOrientation
import javafx.geometry.Pos
import javafx.scene.control.ScrollPane
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class PasswordChangeController(
    fragment: PasswordChangeFragment,
    private val localeService: ILocale
) : BaseProfileController<PasswordChangeFragment, PasswordChangeController>(fragment) {
    override fun bindListeners() {}

    /**
     * Holds the live new-password value. Bound to the new field and read by the confirmation
     * field.
     */
    private val confirmedString = SimpleStringProperty("")
    /**
     * Shared by the new and confirmation fields. The current-password field sets its own minimum
     * of 0.
     */
    private val minLength = 6

    /**
     * These three properties run in order and append to fields. That makes indices 0, 1 and 2 the
     * current, new and confirm fields, and the getters below depend on that order.
     */
    private val currentPasswordField: PasswordTextFieldWithError =
        run {
            // minLength 0 lets an existing password of any length be entered.
            PasswordTextFieldWithError(
                127,
                type = FieldType.CURRENT_PASSWORD,
                minLength = 0
            ).apply {
                id = "currentPasswordField_passwordChangeProfile"
                styleClass.add("highlight-block")
                isEditable = true
                isRequired = true
                fields.add(this)
                VBox.setMargin(
                    this,
                    Insets(0.0, 0.0, 8.0, 0.0)
                )
            }
        }
    private val newPasswordField: PasswordTextFieldWithError =
        run {
            PasswordTextFieldWithError(
                127,
                minLength = minLength,
                type = FieldType.NEW_PASSWORD
            ).apply {
                id = "newPasswordField_passwordChangeProfile"
                styleClass.add("highlight-block")
                isEditable = true
                isRequired = true
                // Must happen before the confirmation field binds to confirmedString, so it sees
                // the new value from the start.
                confirmedString.bind(valueFieldProperty())
                fields.add(this)
                VBox.setMargin(
                    this,
                    Insets(8.0, 0.0, 8.0, 0.0)
                )
            }
        }

    private val confirmPasswordField: PasswordTextFieldWithError =
        run {
            PasswordTextFieldWithError(
                127,
                type = FieldType.CONFIRMED_PASSWORD,
                minLength = minLength
            ).apply {
                id = "confirmPasswordField_passwordChangeProfile"
                styleClass.add("highlight-block")
                isEditable = true
                isRequired = true
                // The confirmation field is checked against the new password value
                confirmStringProperty.bind(confirmedString)
                fields.add(this)
                VBox.setMargin(
                    this,
                    Insets(8.0, 0.0, 0.0, 0.0)
                )
            }
        }

    init {
        val passwordScrollPane = ScrollPane().apply {
            id = "passwordScrollPane_passwordChangeProfile"
            AnchorPane.setTopAnchor(this, 0.0)
            AnchorPane.setLeftAnchor(this, 0.0)
            AnchorPane.setRightAnchor(this, 0.0)
            AnchorPane.setBottomAnchor(this, 0.0)
            focusTraversableProperty().set(false)
            isFitToWidth = true
            content = StackPane().apply {
                id = "generalStackPane_passwordChangeProfile"
                children.addAll(
                    VBox().apply {
                        nodeOrientation = NodeOrientation.LEFT_TO_RIGHT
                        focusTraversableProperty().set(false)
                        id = "contentContainer_passwordChangeProfile"
                        minWidth = 300.0
                        maxWidth = 800.0
                        StackPane.setAlignment(this, Pos.CENTER)
                        padding = Insets(16.0)
                        StackPane.setMargin(this, Insets(16.0))
                        styleClass.addAll("container-centered")

                        children.addAll(
                            currentPasswordField,
                            newPasswordField,
                            confirmPasswordField
                        )
                    }
                )
            }
        }
        // Runs after the property initializers above, so the fields exist. Moving the fields below
        // this init block would leave them null here.
        onLocaleChange()
        root = passwordScrollPane
    }

    /**
     * getOrNull makes this a no-op when no fields are registered.
     */
    fun focusFirstField() {
        fields.getOrNull(0)?.requestFocus()
    }

    fun getFirstField(): IValidateFieldWIthError? = fields.getOrNull(0)
    /**
     * Returns "" rather than null when the field at that index is absent.
     */
    fun getCurrentPassword(): String = fields.getOrNull(0)?.getValueField() ?: ""
    fun getNewPassword(): String = fields.getOrNull(1)?.getValueField() ?: ""
    fun getConfirmPassword(): String = fields.getOrNull(2)?.getValueField() ?: ""

    /**
     * Also called from init, so labels and error texts are set at creation and again on every
     * locale switch.
     */
    override fun onLocaleChange() {
        currentPasswordField.apply {
            label = localeService.tr("profile.password_current_password")
            setPromptText(localeService.tr("profile.password_current_password"))
            setErrorTitle(localeService.tr("profile.error.title_current_password"))
            errorSubtitle = localeService.tr("profile.error.subtitle_invalid_password")
        }

        newPasswordField.apply {
            label = localeService.tr("profile.password_new_password")
            setPromptText(localeService.tr("profile.password_new_password"))
            setErrorTitle(localeService.tr("profile.error.title_new_password"))
            errorSubtitle = localeService.tr("profile.error.subtitle_invalid_password")
        }

        confirmPasswordField.apply {
            label = localeService.tr("profile.password_confirm_password")
            setPromptText(localeService.tr("profile.password_confirm_password"))
            setErrorTitle(localeService.tr("profile.error.title_confirm_password"))
            errorSubtitle = localeService.tr("profile.error.subtitle_invalid_password")
        }
    }
}
