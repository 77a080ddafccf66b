/*
 * Builds a BaseUIComponent that fills injectable fields on UI controls, skins and views, using
 * services taken from three parent components. A caller gets a Builder from builder(), supplies a
 * UtilsComponent, an outer BaseUIComponent from another package and a SharedCoreComponent, then
 * calls build(), which yields a BaseUIComponentImpl holding those three references. Each public
 * inject overload passes its argument to a private helper. The helper asks a parent for each
 * service at call time and hands it to a per-class MembersInjector. Locale and log services come
 * from UtilsComponent, the screen DPI change listener comes from the outer BaseUIComponent, and
 * the image loader comes from SharedCoreComponent. XmppUtils is built anew for each injection that
 * needs it.
 */
package com.fenteno.desktop.base.ui.di.component;

import com.fenteno.desktop.base.ui.controls.ExternalAccountBox;
import com.fenteno.desktop.base.ui.controls.ExternalAccountBox_MembersInjector;
import com.fenteno.desktop.base.ui.controls.avatar.Avatar;
import com.fenteno.desktop.base.ui.controls.avatar.Avatar_MembersInjector;
import com.fenteno.desktop.base.ui.controls.avatar.BaseAvatar;
import com.fenteno.desktop.base.ui.controls.avatar.BaseAvatar_MembersInjector;
import com.fenteno.desktop.base.ui.controls.avatar.MainMenuUserAvatar;
import com.fenteno.desktop.base.ui.controls.avatar.MainMenuUserAvatar_MembersInjector;
import com.fenteno.desktop.base.ui.controls.avatar.ProfileAvatar;
import com.fenteno.desktop.base.ui.controls.avatar.ProfileAvatar_MembersInjector;
import com.fenteno.desktop.base.ui.controls.canvas.BaseCanvas;
import com.fenteno.desktop.base.ui.controls.canvas.BaseCanvas_MembersInjector;
import com.fenteno.desktop.base.ui.controls.contextmenu.StandartLocalizedMenuBuilder;
import com.fenteno.desktop.base.ui.controls.contextmenu.StandartLocalizedMenuBuilder_MembersInjector;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.base.ui.controls.field.DateFieldWithError;
import com.fenteno.desktop.base.ui.controls.field.DateFieldWithError_MembersInjector;
import com.fenteno.desktop.base.ui.controls.field.EmailValidField;
import com.fenteno.desktop.base.ui.controls.field.EmailValidField_MembersInjector;
import com.fenteno.desktop.base.ui.controls.field.PasswordField;
import com.fenteno.desktop.base.ui.controls.field.PasswordField_MembersInjector;
import com.fenteno.desktop.base.ui.controls.field.skins.DateFieldWithErrorSkin;
import com.fenteno.desktop.base.ui.controls.field.skins.DateFieldWithErrorSkin_MembersInjector;
import com.fenteno.desktop.base.ui.controls.field.skins.EmailValidFieldSkin;
import com.fenteno.desktop.base.ui.controls.field.skins.MaskedTextFieldWithErrorSkin;
import com.fenteno.desktop.base.ui.controls.field.skins.MaskedTextFieldWithErrorSkin_MembersInjector;
import com.fenteno.desktop.base.ui.controls.field.skins.TextAreaWithErrorSkin;
import com.fenteno.desktop.base.ui.controls.field.skins.TextAreaWithErrorSkin_MembersInjector;
import com.fenteno.desktop.ui.custom.controls.field.skins.ValidateFieldSkin;
import com.fenteno.desktop.base.ui.controls.field.skins.ValidateFieldSkin_MembersInjector;
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError;
import com.fenteno.desktop.base.ui.controls.field.textfields.TextAreaWithError_MembersInjector;
import com.fenteno.desktop.base.ui.controls.field.textfields.TextFieldWithError;
import com.fenteno.desktop.base.ui.controls.field.textfields.TextFieldWithError_MembersInjector;
import com.fenteno.desktop.ui.custom.controls.labels.AnimatedTypingLabel;
import com.fenteno.desktop.base.ui.controls.labels.AnimatedTypingLabel_MembersInjector;
import com.fenteno.desktop.base.ui.controls.labels.ConfidenceLabel;
import com.fenteno.desktop.base.ui.controls.labels.ConfidenceLabel_MembersInjector;
import com.fenteno.desktop.ui.custom.controls.labels.LightLabel;
import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel;
import com.fenteno.desktop.base.ui.controls.labels.SelectableLabel_MembersInjector;
import com.fenteno.desktop.base.ui.controls.placeholder.EmptyListPlaceHolder;
import com.fenteno.desktop.base.ui.controls.placeholder.EmptyListPlaceHolder_MembersInjector;
import com.fenteno.desktop.base.ui.controls.radio.ThemeChooseButton;
import com.fenteno.desktop.base.ui.controls.radio.ThemeChooseButton_MembersInjector;
import com.fenteno.desktop.ui.custom.controls.statusbox.StatusBoxSkin;
import com.fenteno.desktop.base.ui.controls.statusbox.StatusBoxSkin_MembersInjector;
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField;
import com.fenteno.desktop.base.ui.controls.textfields.AuthPasswordField_MembersInjector;
import com.fenteno.desktop.base.ui.controls.textfields.TextField;
import com.fenteno.desktop.base.ui.controls.textfields.TextField_MembersInjector;
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip;
import com.fenteno.desktop.base.ui.controls.tooltip.LocalizedTooltip_MembersInjector;
import com.fenteno.desktop.base.ui.controls.views.qr.QrCodeDialogView;
import com.fenteno.desktop.base.ui.controls.views.qr.QrCodeDialogView_MembersInjector;
import com.fenteno.desktop.base.ui.utils.XmppUtils;
import com.fenteno.desktop.di.components.core.SharedCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

/**
 * Only a holder for the static builder() entry point; the private constructor below stops anyone
 * from creating instances of this outer class.
 */
@DaggerGenerated
public final class DaggerBaseUIComponent {
  private DaggerBaseUIComponent() {
  }

  /**
   * Returns a new, empty Builder on every call, so separate callers never share builder state.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the three parent components before construction. Every field starts as null. Each
   * setter rejects null at once with a NullPointerException from Preconditions.checkNotNull.
   * Calling a setter again replaces the earlier value.
   */
  public static final class Builder {
    private UtilsComponent utilsComponent;

    /**
     * This is the outer BaseUIComponent from the di.components.ui package. It is a different type
     * from the unqualified BaseUIComponent that build() returns, which resolves to this file's own
     * package.
     */
    private com.fenteno.desktop.di.components.ui.BaseUIComponent baseUIComponent;

    private SharedCoreComponent sharedCoreComponent;

    private Builder() {
    }

    public Builder utilsComponent(UtilsComponent utilsComponent) {
      this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
      return this;
    }

    public Builder baseUIComponent(com.fenteno.desktop.di.components.ui.BaseUIComponent baseUIComponent) {
      this.baseUIComponent = Preconditions.checkNotNull(baseUIComponent);
      return this;
    }

    public Builder sharedCoreComponent(SharedCoreComponent sharedCoreComponent) {
      this.sharedCoreComponent = Preconditions.checkNotNull(sharedCoreComponent);
      return this;
    }

    /**
     * Checks the dependencies in a fixed order: utils, then base UI, then shared core. The first
     * one never set makes checkBuilderRequirement throw an IllegalStateException naming its class.
     * The builder is not cleared, so calling build() again yields another component that shares
     * the same parent references.
     */
    public BaseUIComponent build() {
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      Preconditions.checkBuilderRequirement(baseUIComponent,
          com.fenteno.desktop.di.components.ui.BaseUIComponent.class);
      Preconditions.checkBuilderRequirement(sharedCoreComponent, SharedCoreComponent.class);
      return new BaseUIComponentImpl(utilsComponent, baseUIComponent, sharedCoreComponent);
    }
  }

  /**
   * Implements the same-package BaseUIComponent interface. Its only state is the three final
   * parent references, which are fixed at construction.
   */
  private static final class BaseUIComponentImpl implements BaseUIComponent {
    private final UtilsComponent utilsComponent;

    /**
     * Supplies the screen DPI change listener for canvases, avatars, the theme button and the QR
     * dialog view.
     */
    private final com.fenteno.desktop.di.components.ui.BaseUIComponent baseUIComponent;

    /**
     * Used only for the image loader that avatars receive.
     */
    private final SharedCoreComponent sharedCoreComponent;

    private final BaseUIComponentImpl baseUIComponentImpl = this;

    /**
     * Does no null checks of its own; it relies on build() having checked every argument.
     */
    BaseUIComponentImpl(UtilsComponent utilsComponentParam,
        com.fenteno.desktop.di.components.ui.BaseUIComponent baseUIComponentParam,
        SharedCoreComponent sharedCoreComponentParam) {
      this.utilsComponent = utilsComponentParam;
      this.baseUIComponent = baseUIComponentParam;
      this.sharedCoreComponent = sharedCoreComponentParam;
    }

    /**
     * Overloads are chosen by the argument's static type at compile time, so callers must pass the
     * most specific declared type to get every field filled.
     */
    @Override
    public void inject(TextField textField) {
      injectTextField(textField);
    }

    @Override
    public void inject(AuthPasswordField textField) {
      injectAuthPasswordField(textField);
    }

    @Override
    public void inject(BaseCanvas canvas) {
      injectBaseCanvas(canvas);
    }

    @Override
    public void inject(Avatar canvas) {
      injectAvatar(canvas);
    }

    @Override
    public void inject(MainMenuUserAvatar canvas) {
      injectMainMenuUserAvatar(canvas);
    }

    /**
     * Example of overload choice: a MainMenuUserAvatar held in a variable declared as BaseAvatar
     * lands here. It then gets only the DPI listener, with no image loader and no XmppUtils.
     */
    @Override
    public void inject(BaseAvatar canvas) {
      injectBaseAvatar(canvas);
    }

    @Override
    public void inject(ProfileAvatar canvas) {
      injectProfileAvatar(canvas);
    }

    @Override
    public void inject(StandartLocalizedMenuBuilder menuBuilder) {
      injectStandartLocalizedMenuBuilder(menuBuilder);
    }

    @Override
    public void inject(LocalizedTooltip tooltip) {
      injectLocalizedTooltip(tooltip);
    }

    @Override
    public void inject(LightLabel label) {
      injectLightLabel(label);
    }

    @Override
    public void inject(SelectableLabel label) {
      injectSelectableLabel(label);
    }

    @Override
    public void inject(AnimatedTypingLabel label) {
      injectAnimatedTypingLabel(label);
    }

    @Override
    public void inject(ConfidenceLabel label) {
      injectConfidenceLabel(label);
    }

    @Override
    public void inject(ThemeChooseButton button) {
      injectThemeChooseButton(button);
    }

    @Override
    public void inject(TextFieldWithError control) {
      injectTextFieldWithError(control);
    }

    @Override
    public void inject(ExternalAccountBox control) {
      injectExternalAccountBox(control);
    }

    @Override
    public void inject(DateFieldWithError control) {
      injectDateFieldWithError(control);
    }

    @Override
    public void inject(EmailValidField control) {
      injectEmailValidField(control);
    }

    @Override
    public void inject(PasswordField control) {
      injectPasswordField(control);
    }

    @Override
    public void inject(TextAreaWithError control) {
      injectTextAreaWithError(control);
    }

    @Override
    public void inject(DateFieldWithErrorSkin skin) {
      injectDateFieldWithErrorSkin(skin);
    }

    @Override
    public void inject(ValidateFieldSkin skin) {
      injectValidateFieldSkin(skin);
    }

    @Override
    public void inject(EmailValidFieldSkin skin) {
      injectEmailValidFieldSkin(skin);
    }

    @Override
    public void inject(MaskedTextFieldWithErrorSkin skin) {
      injectMaskedTextFieldWithErrorSkin(skin);
    }

    @Override
    public void inject(TextAreaWithErrorSkin skin) {
      injectTextAreaWithErrorSkin(skin);
    }

    @Override
    public void inject(StatusBoxSkin skin) {
      injectStatusBoxSkin(skin);
    }

    @Override
    public void inject(EmptyListPlaceHolder placeHolder) {
      injectEmptyListPlaceHolder(placeHolder);
    }

    @Override
    public void inject(QrCodeDialogView view) {
      injectQrCodeDialogView(view);
    }

    @Override
    public void inject(EmojiPane emojiPane) {
      // This component does not need dependencies for EmojiPane object.
    }

    /**
     * Every helper fetches its services from the parent on each call, so nothing is cached here.
     * checkNotNullFromComponent throws a NullPointerException if a parent getter returns null.
     * Each helper returns the same instance it was given, and the inject callers discard that
     * return value.
     */
    private TextField injectTextField(TextField textField) {
      TextField_MembersInjector.injectLocaleService(textField, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return textField;
    }

    private AuthPasswordField injectAuthPasswordField(AuthPasswordField authPasswordField) {
      AuthPasswordField_MembersInjector.injectLocaleService(authPasswordField, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return authPasswordField;
    }

    /**
     * Sets the DPI listener first and the log service second. If the listener getter returns null,
     * the exception is thrown before the log service is set, which leaves the canvas only partly
     * injected.
     */
    private BaseCanvas injectBaseCanvas(BaseCanvas baseCanvas) {
      BaseCanvas_MembersInjector.injectScreenDpiChangeListener(baseCanvas, Preconditions.checkNotNullFromComponent(baseUIComponent.getScreenDpiChangeListener()));
      BaseCanvas_MembersInjector.injectLogService(baseCanvas, Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      return baseCanvas;
    }

    /**
     * Builds a new XmppUtils around the current locale service on every call, so each control that
     * receives one gets its own instance.
     */
    XmppUtils xmppUtils() {
      return new XmppUtils(Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
    }

    /**
     * Uses the BaseAvatar injector for the DPI listener, so the value goes into the field that
     * BaseAvatar's injector writes. Avatar's own injector then adds the image loader.
     */
    private Avatar injectAvatar(Avatar avatar) {
      BaseAvatar_MembersInjector.injectScreenDpiChangeListener(avatar, Preconditions.checkNotNullFromComponent(baseUIComponent.getScreenDpiChangeListener()));
      Avatar_MembersInjector.injectImageLoader(avatar, Preconditions.checkNotNullFromComponent(sharedCoreComponent.getImageLoader()));
      return avatar;
    }

    /**
     * Receives three values in this order: the DPI listener through the BaseAvatar injector, the
     * image loader through the Avatar injector, and a new XmppUtils from xmppUtils().
     */
    private MainMenuUserAvatar injectMainMenuUserAvatar(MainMenuUserAvatar mainMenuUserAvatar) {
      BaseAvatar_MembersInjector.injectScreenDpiChangeListener(mainMenuUserAvatar, Preconditions.checkNotNullFromComponent(baseUIComponent.getScreenDpiChangeListener()));
      Avatar_MembersInjector.injectImageLoader(mainMenuUserAvatar, Preconditions.checkNotNullFromComponent(sharedCoreComponent.getImageLoader()));
      MainMenuUserAvatar_MembersInjector.injectXmppUtils(mainMenuUserAvatar, xmppUtils());
      return mainMenuUserAvatar;
    }

    /**
     * Gets only the DPI listener; no image loader is set through this path.
     */
    private BaseAvatar injectBaseAvatar(BaseAvatar baseAvatar) {
      BaseAvatar_MembersInjector.injectScreenDpiChangeListener(baseAvatar, Preconditions.checkNotNullFromComponent(baseUIComponent.getScreenDpiChangeListener()));
      return baseAvatar;
    }

    /**
     * Gets only the image loader, through ProfileAvatar's own injector; this helper sets no DPI
     * listener.
     */
    private ProfileAvatar injectProfileAvatar(ProfileAvatar profileAvatar) {
      ProfileAvatar_MembersInjector.injectImageLoader(profileAvatar, Preconditions.checkNotNullFromComponent(sharedCoreComponent.getImageLoader()));
      return profileAvatar;
    }

    private StandartLocalizedMenuBuilder injectStandartLocalizedMenuBuilder(
        StandartLocalizedMenuBuilder menuBuilder) {
      StandartLocalizedMenuBuilder_MembersInjector.injectLocaleService(menuBuilder, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return menuBuilder;
    }

    private LocalizedTooltip injectLocalizedTooltip(LocalizedTooltip tooltip) {
      LocalizedTooltip_MembersInjector.injectLocaleService(tooltip, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return tooltip;
    }

    /**
     * Filled through BaseCanvas's injector with the same two services, in the same order, as
     * injectBaseCanvas.
     */
    private LightLabel injectLightLabel(LightLabel lightLabel) {
      BaseCanvas_MembersInjector.injectScreenDpiChangeListener(lightLabel, Preconditions.checkNotNullFromComponent(baseUIComponent.getScreenDpiChangeListener()));
      BaseCanvas_MembersInjector.injectLogService(lightLabel, Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      return lightLabel;
    }

    /**
     * Gets the two BaseCanvas values and then the locale service through SelectableLabel's own
     * injector. A null locale service therefore fails only after both canvas fields are already
     * set.
     */
    private SelectableLabel injectSelectableLabel(SelectableLabel selectableLabel) {
      BaseCanvas_MembersInjector.injectScreenDpiChangeListener(selectableLabel, Preconditions.checkNotNullFromComponent(baseUIComponent.getScreenDpiChangeListener()));
      BaseCanvas_MembersInjector.injectLogService(selectableLabel, Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      SelectableLabel_MembersInjector.injectLocaleService(selectableLabel, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return selectableLabel;
    }

    /**
     * Gets only the log service; no BaseCanvas injector calls are made for this label.
     */
    private AnimatedTypingLabel injectAnimatedTypingLabel(AnimatedTypingLabel animatedTypingLabel) {
      AnimatedTypingLabel_MembersInjector.injectLogService(animatedTypingLabel, Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      return animatedTypingLabel;
    }

    private ConfidenceLabel injectConfidenceLabel(ConfidenceLabel confidenceLabel) {
      ConfidenceLabel_MembersInjector.injectLocaleService(confidenceLabel, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return confidenceLabel;
    }

    /**
     * Gets both the DPI listener and the locale service through ThemeChooseButton's own injector.
     */
    private ThemeChooseButton injectThemeChooseButton(ThemeChooseButton themeChooseButton) {
      ThemeChooseButton_MembersInjector.injectScreenDpiChangeListener(themeChooseButton, Preconditions.checkNotNullFromComponent(baseUIComponent.getScreenDpiChangeListener()));
      ThemeChooseButton_MembersInjector.injectLocaleService(themeChooseButton, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return themeChooseButton;
    }

    /**
     * This helper and the field and skin helpers after it each set one locale service through
     * their class's own injector.
     */
    private TextFieldWithError injectTextFieldWithError(TextFieldWithError textFieldWithError) {
      TextFieldWithError_MembersInjector.injectLocaleService(textFieldWithError, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return textFieldWithError;
    }

    private ExternalAccountBox injectExternalAccountBox(ExternalAccountBox externalAccountBox) {
      ExternalAccountBox_MembersInjector.injectLocaleService(externalAccountBox, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return externalAccountBox;
    }

    private DateFieldWithError injectDateFieldWithError(DateFieldWithError dateFieldWithError) {
      DateFieldWithError_MembersInjector.injectLocaleService(dateFieldWithError, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return dateFieldWithError;
    }

    private EmailValidField injectEmailValidField(EmailValidField emailValidField) {
      EmailValidField_MembersInjector.injectLocaleService(emailValidField, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return emailValidField;
    }

    private PasswordField injectPasswordField(PasswordField passwordField) {
      PasswordField_MembersInjector.injectLocaleService(passwordField, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return passwordField;
    }

    private TextAreaWithError injectTextAreaWithError(TextAreaWithError textAreaWithError) {
      TextAreaWithError_MembersInjector.injectLocaleService(textAreaWithError, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return textAreaWithError;
    }

    private DateFieldWithErrorSkin injectDateFieldWithErrorSkin(
        DateFieldWithErrorSkin dateFieldWithErrorSkin) {
      DateFieldWithErrorSkin_MembersInjector.injectLocaleService(dateFieldWithErrorSkin, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return dateFieldWithErrorSkin;
    }

    private ValidateFieldSkin injectValidateFieldSkin(ValidateFieldSkin validateFieldSkin) {
      ValidateFieldSkin_MembersInjector.injectLocaleService(validateFieldSkin, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return validateFieldSkin;
    }

    /**
     * Uses the ValidateFieldSkin injector, so the locale service lands in the field that
     * ValidateFieldSkin's injector writes, not in one set by an injector for this skin.
     */
    private EmailValidFieldSkin injectEmailValidFieldSkin(EmailValidFieldSkin emailValidFieldSkin) {
      ValidateFieldSkin_MembersInjector.injectLocaleService(emailValidFieldSkin, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return emailValidFieldSkin;
    }

    private MaskedTextFieldWithErrorSkin injectMaskedTextFieldWithErrorSkin(
        MaskedTextFieldWithErrorSkin maskedTextFieldWithErrorSkin) {
      MaskedTextFieldWithErrorSkin_MembersInjector.injectLocaleService(maskedTextFieldWithErrorSkin, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return maskedTextFieldWithErrorSkin;
    }

    private TextAreaWithErrorSkin injectTextAreaWithErrorSkin(
        TextAreaWithErrorSkin textAreaWithErrorSkin) {
      TextAreaWithErrorSkin_MembersInjector.injectLocaleService(textAreaWithErrorSkin, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return textAreaWithErrorSkin;
    }

    /**
     * Receives only an XmppUtils, built anew for this skin.
     */
    private StatusBoxSkin injectStatusBoxSkin(StatusBoxSkin statusBoxSkin) {
      StatusBoxSkin_MembersInjector.injectXmppUtils(statusBoxSkin, xmppUtils());
      return statusBoxSkin;
    }

    private EmptyListPlaceHolder injectEmptyListPlaceHolder(EmptyListPlaceHolder emptyListPlaceHolder) {
      EmptyListPlaceHolder_MembersInjector.injectLocaleService(emptyListPlaceHolder, Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return emptyListPlaceHolder;
    }

    /**
     * Gets only the DPI listener from the outer BaseUIComponent; no locale or log service is set
     * here.
     */
    private QrCodeDialogView injectQrCodeDialogView(QrCodeDialogView qrCodeDialogView) {
      QrCodeDialogView_MembersInjector.injectScreenDpiChangeListener(qrCodeDialogView, Preconditions.checkNotNullFromComponent(baseUIComponent.getScreenDpiChangeListener()));
      return qrCodeDialogView;
    }
  }
}
