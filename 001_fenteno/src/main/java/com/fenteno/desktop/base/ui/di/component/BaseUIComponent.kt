/*
 * Dagger component that fills the @Inject members of base UI controls, avatars, labels, field
 * skins and views after those objects are constructed. Its bindings come from the provision
 * methods of three dependency components. Scoped bindings live as long as one instance of this
 * component. A control is expected to obtain the component and call the inject overload for its
 * own class before using any injected member.
 */
package com.fenteno.desktop.base.ui.di.component

import com.fenteno.desktop.base.ui.controls.ExternalAccountBox
import com.fenteno.desktop.base.ui.controls.avatar.Avatar
import com.fenteno.desktop.base.ui.controls.avatar.BaseAvatar
import com.fenteno.desktop.base.ui.controls.avatar.MainMenuUserAvatar
import com.fenteno.desktop.base.ui.controls.avatar.ProfileAvatar
import com.fenteno.desktop.base.ui.controls.canvas.BaseCanvas
import com.fenteno.desktop.base.ui.controls.contextmenu.StandartLocalizedMenuBuilder
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane
import com.fenteno.desktop.base.ui.controls.field.DateFieldWithError
import com.fenteno.desktop.base.ui.controls.field.EmailValidField
import com.fenteno.desktop.base.ui.controls.field.PasswordField
import com.fenteno.desktop.base.ui.controls.field.skins.DateFieldWithErrorSkin
import com.fenteno.desktop.base.ui.controls.field.skins.EmailValidFieldSkin
import com.fenteno.desktop.base.ui.controls.field.skins.MaskedTextFieldWithErrorSkin
import com.fenteno.desktop.base.ui.controls.field.skins.TextAreaWithErrorSkin
import com.fenteno.desktop.ui.custom.controls.field.skins.ValidateFieldSkin
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError
import com.fenteno.desktop.base.ui.controls.field.textfields.TextFieldWithError
import com.fenteno.desktop.ui.custom.controls.labels.AnimatedTypingLabel
import com.fenteno.desktop.base.ui.controls.labels.ConfidenceLabel
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel
import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel
import com.fenteno.desktop.base.ui.controls.placeholder.EmptyListPlaceHolder
import com.fenteno.desktop.base.ui.controls.radio.ThemeChooseButton
import com.fenteno.desktop.ui.custom.controls.statusbox.StatusBoxSkin
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField
import com.fenteno.desktop.base.ui.controls.textfields.TextField
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip
import com.fenteno.desktop.base.ui.controls.views.qr.QrCodeDialogView
import com.fenteno.desktop.base.ui.di.scope.BaseUIScope
import com.fenteno.desktop.di.components.core.SharedCoreComponent
import com.fenteno.desktop.di.components.core.UtilsComponent

import dagger.Component

/**
 * Bindings annotated with BaseUIScope are created once per instance of this component and shared
 * by every object it injects.
 */
@BaseUIScope
@Component(
    dependencies = [UtilsComponent::class, com.fenteno.desktop.di.components.ui.BaseUIComponent::class, SharedCoreComponent::class]
)
interface BaseUIComponent {

    fun inject(textField: TextField)
    fun inject(textField: AuthPasswordField)
    fun inject(canvas: BaseCanvas)
    fun inject(canvas: Avatar)
    fun inject(canvas: MainMenuUserAvatar)
    fun inject(canvas: BaseAvatar)
    fun inject(canvas: ProfileAvatar)
    fun inject(menuBuilder: StandartLocalizedMenuBuilder)
    fun inject (tooltip: LocalizedTooltip)
    fun inject (label: LightLabel)
    fun inject (label: SelectableLabel)
    fun inject (label: AnimatedTypingLabel)
    fun inject (label: ConfidenceLabel)
    fun inject (button: ThemeChooseButton)

    fun inject (control: TextFieldWithError)
    fun inject (control: ExternalAccountBox)
    fun inject (control: DateFieldWithError)
    fun inject (control: EmailValidField)
    fun inject (control: PasswordField)
    fun inject (control: TextAreaWithError)

    fun inject (skin: DateFieldWithErrorSkin)
    fun inject(skin: ValidateFieldSkin)
    fun inject(skin: EmailValidFieldSkin)
    fun inject(skin: MaskedTextFieldWithErrorSkin)
    fun inject (skin: TextAreaWithErrorSkin)
    fun inject (skin: StatusBoxSkin)
    fun inject (placeHolder: EmptyListPlaceHolder)
    fun inject(view: QrCodeDialogView)
    fun inject(emojiPane: EmojiPane)
}
