/*
 * Masked field whose validity depends on its role: an existing password, a new password, or a
 * confirmation of one. Each branch of validateAlgorithm stores a localized errorMessage.
 * onNotValid shows that message in bottomHolderValue when the field has text, and a required-field
 * message when it is empty. A confirmation field compares its own text with confirmString, and it
 * re-validates whenever that string changes.
 */
package com.fenteno.desktop.base.ui.controls.field

import com.fenteno.desktop.ui.custom.controls.field.ValidateField
import com.fenteno.desktop.base.ui.BaseUIComponent
import com.fenteno.desktop.base.ui.controls.field.skins.PasswordFieldSkin
import com.fenteno.desktop.services.locale.ILocale
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty
import javafx.scene.control.Skin
import java.util.regex.Pattern
import javax.inject.Inject

class PasswordField: ValidateField() {

    @Inject
    lateinit var localeService: ILocale

    enum class FieldType {
        CURRENT_PASSWORD, NEW_PASSWORD, CONFIRMED_PASSWORD
    }

    /**
     * Selects which rule validateAlgorithm applies. The default is CURRENT_PASSWORD.
     */
    var type = FieldType.CURRENT_PASSWORD

    private val confirmStringProperty: StringProperty = SimpleStringProperty("")
    var confirmString: String
    get() = confirmStringProperty.get()
    set(value) {
        confirmStringProperty.set(value)
    }

    fun confirmStringProperty(): StringProperty = confirmStringProperty

    /**
     * Holds the message from the last rule that ran. onNotValid shows it only when the field is
     * not empty.
     */
    private var errorMessage = ""

    init {
        // Injection runs first, so localeService is set before validation calls tr.
        BaseUIComponent.baseUIComponent.inject(this)

        masked = true
        // Changing the compared string re-runs validation, so editing the new-password value
        // updates the confirmation result at once.
        confirmStringProperty().addListener { _, _, _ ->
            if(type == FieldType.CONFIRMED_PASSWORD){
                validate()
            }
        }
    }

    override fun createDefaultSkin(): Skin<*> {
        return PasswordFieldSkin(this)
    }

    override fun validateAlgorithm(text: String): Boolean {
        return when(type) {
            // Always passes. The wrong-password message is stored here so onNotValid has text to
            // show for this role.
            FieldType.CURRENT_PASSWORD -> {
                errorMessage = localeService.tr("profile.password_wrong_password")
                true
            }
            FieldType.NEW_PASSWORD -> validNewPass(text)
            FieldType.CONFIRMED_PASSWORD -> validConfirmPass()
        }
    }

    override fun onNotValid() {
        bottomHolderValue = if (valueField.isNotEmpty()) {
            errorMessage
        } else {
            localeService.tr("profile.required_field")
        }
    }

    private fun validNewPass(newPass: String): Boolean {
        // Example: a 5-character value fails here before the pattern is tried.
        if(valueField.length < 6) {
            errorMessage = localeService.tr("profile.password_minimum_password_length")
            return false
        }
        else if(!Pattern.compile("^((\\w){6,})\$").matcher(newPass).matches()){
            errorMessage = "Допустимы только цифры и символы латинского алфавита %ждем CON-1229%"
            return false
        }
        return true
    }

    private fun validConfirmPass(): Boolean {
        // The comparison is exact and case-sensitive, and two empty values count as a match.
        if(valueField != confirmString){
            errorMessage = localeService.tr("profile.password_confirmation_does_not_match_password")
            return false
        }
        return true
    }

}
