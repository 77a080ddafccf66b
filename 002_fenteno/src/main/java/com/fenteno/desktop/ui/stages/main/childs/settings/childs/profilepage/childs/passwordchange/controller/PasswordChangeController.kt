/*
 * Builds a password-change form with three password fields inside a scroll pane, and exposes the
 * values typed into them. The init block builds the tree from the outside in: a scroll pane, a
 * stack pane, a width-limited VBox, then the three fields. Each field goes into both the VBox and
 * the inherited fields list, in the order current, new, confirm. A binding chain copies the new
 * password's value into the confirm field's confirmStringProperty. The getters read values from
 * fields by index, so they depend on that order, and onLocaleChange re-applies the translated
 * texts first set in init.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.passwordchange.controller

import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.ui.custom.controls.field.IValidateFieldWIthError
import com.fenteno.desktop.ui.custom.controls.field.textfields.FieldType
import com.fenteno.desktop.ui.custom.controls.field.textfields.PasswordTextFieldWithError
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.base.controller.BaseProfileController
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Insets
import javafx.geometry.NodeOrientation
import javafx.geometry.Pos
import javafx.scene.control.ScrollPane
import javafx.scene.layout.AnchorPane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class PasswordChangeController(fragment: PasswordChangeFragment) :
    BaseProfileController<PasswordChangeFragment, PasswordChangeController>(fragment){

    /**
     * Has no body: the only link between fields is the property binding made in init, so nothing
     * is attached here.
     */
    override fun bindListeners() {

    }

    /**
     * Starts as "", but init binds it to the new password field's value. A JavaFX property that is
     * bound throws if set directly, so change it only through that field.
     */
    private val confirmedString = SimpleStringProperty("")
    /**
     * Given as the third constructor argument to the new and confirm fields, while the
     * current-password field gets 0 there.
     */
    private val minLength = 6

    /**
     * Held as properties rather than locals so that onLocaleChange can reach the same three
     * instances later.
     */
    private val currentPasswordField: PasswordTextFieldWithError
    private val newPasswordField: PasswordTextFieldWithError
    private val confirmPasswordField: PasswordTextFieldWithError

    init {
        val scrollPane : ScrollPane

        scrollPane = ScrollPane()
        scrollPane.id =  "passwordScrollPane_passwordChangeProfile"
        // Anchoring all four sides at 0.0 makes the scroll pane stretch to the edges when its
        // parent is an AnchorPane.
        AnchorPane.setTopAnchor(scrollPane, 0.0)
        AnchorPane.setLeftAnchor(scrollPane, 0.0)
        AnchorPane.setRightAnchor(scrollPane, 0.0)
        AnchorPane.setBottomAnchor(scrollPane, 0.0)
        scrollPane.focusTraversableProperty().set(false)
        // With fitToWidth, the content follows the viewport width, so the VBox width limits below
        // take effect.
        scrollPane.isFitToWidth = true

        val generalStackPane : StackPane

        generalStackPane = StackPane()
        generalStackPane.id = "generalStackPane_passwordChangeProfile"

        val vBoxContainer : VBox

        vBoxContainer = VBox()
        vBoxContainer.nodeOrientation = NodeOrientation.LEFT_TO_RIGHT
        vBoxContainer.focusTraversableProperty().set(false)
        vBoxContainer.id = "contentContainer_passwordChangeProfile"

        // The VBox stays between 300 and 800 pixels wide. In a 1200-pixel viewport the stack pane
        // centers an 800-pixel column, with the 16-pixel margin set below around it.
        vBoxContainer.minWidth = 300.0
        vBoxContainer.maxWidth = 800.0

        StackPane.setAlignment(vBoxContainer, Pos.CENTER)
        vBoxContainer.padding = Insets(16.0)

        StackPane.setMargin(vBoxContainer,Insets(16.0))
        vBoxContainer.styleClass.addAll("container-centered")

        currentPasswordField = PasswordTextFieldWithError(127, FieldType.CURRENT_PASSWORD, 0)

        currentPasswordField.id = "currentPasswordField_passwordChangeProfile"
        currentPasswordField.styleClass.add("highlight-block")
        currentPasswordField.label = tr("profile.password_current_password")
        currentPasswordField.isEditable = true
        currentPasswordField.isRequired = true
        currentPasswordField.promptText = tr("profile.password_current_password")
        currentPasswordField.errorTitle = tr("profile.error.title_current_password")
        currentPasswordField.errorSubtitle = tr("profile.error.subtitle_invalid_password")

        // The order of fields.add fixes the indices that the getters use: 0 current, 1 new, 2
        // confirm. Reordering these calls changes what each getter returns.
        fields.add(currentPasswordField)

        VBox.setMargin(currentPasswordField, Insets(0.0, 0.0, 8.0, 0.0))

        newPasswordField = PasswordTextFieldWithError(127, FieldType.NEW_PASSWORD, minLength)
        newPasswordField.id = "newPasswordField_passwordChangeProfile"
        newPasswordField.styleClass.add("highlight-block")
        newPasswordField.label = tr("profile.password_new_password")
        newPasswordField.isEditable = true
        newPasswordField.isRequired = true
        newPasswordField.promptText = tr("profile.password_new_password")
        newPasswordField.errorTitle = tr("profile.error.title_new_password")
        newPasswordField.errorSubtitle = tr("profile.error.subtitle_invalid_password")

        // The confirm field compares its value against the new password
        confirmedString.bind(newPasswordField.valueFieldProperty())

        fields.add(newPasswordField)

        VBox.setMargin(newPasswordField, Insets(8.0, 0.0, 8.0, 0.0))

        confirmPasswordField = PasswordTextFieldWithError(127, FieldType.CONFIRMED_PASSWORD, minLength)
        confirmPasswordField.id = "confirmPasswordField_passwordChangeProfile"
        confirmPasswordField.styleClass.add("highlight-block")
        confirmPasswordField.label = tr("profile.password_confirm_password")
        confirmPasswordField.isEditable = true
        confirmPasswordField.isRequired = true
        confirmPasswordField.promptText = tr("profile.password_confirm_password")
        confirmPasswordField.errorTitle = tr("profile.error.title_confirm_password")
        confirmPasswordField.errorSubtitle = tr("profile.error.subtitle_invalid_password")

        // After this line, typing "secret1" in the new field sets the confirm field's
        // confirmStringProperty to "secret1" at once.
        confirmPasswordField.confirmStringProperty.bind(confirmedString)

        fields.add(confirmPasswordField)

        VBox.setMargin(confirmPasswordField, Insets(8.0, 0.0, 0.0, 0.0))

        vBoxContainer.children.addAll(currentPasswordField, newPasswordField, confirmPasswordField)

        generalStackPane.children.addAll(vBoxContainer)

        scrollPane.content = generalStackPane

        // Assigned only after the whole tree is built, so root is a finished scroll pane.
        root = scrollPane
    }

    fun focusFirstField(){
        // When fields is empty, getOrNull returns null and nothing receives focus, instead of an
        // index exception.
        fields.getOrNull(0)?.requestFocus()
    }

    fun getFirstField(): IValidateFieldWIthError?{
        return fields.getOrNull(0)
    }

    fun getCurrentPassword(): String{
        // Gives "" when index 0 is absent or its valueField is null, so callers always get a
        // non-null String. The two getters below work the same way for indices 1 and 2.
        return fields.getOrNull(0)?.valueField ?:""
    }

    fun getNewPassword(): String{
        return fields.getOrNull(1)?.valueField ?:""
    }

    fun getConfirmPassword(): String{
        return fields.getOrNull(2)?.valueField ?:""
    }

    /**
     * Uses the same keys as init. Any text added to a field in init must also be added here, or it
     * will not follow a locale change.
     */
    override fun onLocaleChange() {
        currentPasswordField.label = tr("profile.password_current_password")
        currentPasswordField.promptText = tr("profile.password_current_password")
        currentPasswordField.errorTitle = tr("profile.error.title_current_password")
        currentPasswordField.errorSubtitle = tr("profile.error.subtitle_invalid_password")
        newPasswordField.label = tr("profile.password_new_password")
        newPasswordField.promptText = tr("profile.password_new_password")
        newPasswordField.errorTitle = tr("profile.error.title_new_password")
        newPasswordField.errorSubtitle = tr("profile.error.subtitle_invalid_password")
        confirmPasswordField.label = tr("profile.password_confirm_password")
        confirmPasswordField.promptText = tr("profile.password_confirm_password")
        confirmPasswordField.errorTitle = tr("profile.error.title_confirm_password")
        confirmPasswordField.errorSubtitle = tr("profile.error.subtitle_invalid_password")
    }
}
