/*
 * Supplies RichInputField instances for injection from eight providers. They cover emoji object
 * creation, local preferences, spell checking, logging, application context, emoji decoding, emoji
 * control and URL utilities. create stores the providers, get resolves every one of them, and
 * newInstance forwards the eight values to the RichInputField constructor in the same order,
 * giving a new field per call.
 */
package com.fenteno.desktop.chat.ui.components.controls.inputfield;

import com.fenteno.desktop.chat.chat.base.utils.IUrlUtils;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.emoji.IEmojiDecoder;
import com.fenteno.desktop.grammar.ISpellChecker;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings("KotlinInternalInJava")
public final class RichInputField_Factory implements Factory<RichInputField> {
  /**
   * Yields an EmojiObject.Factory, which EmojiObject_Factory_Impl implements. The input field can
   * therefore make emoji objects from text and size without holding an EmojiObject_Factory itself.
   */
  private final Provider<EmojiObject.Factory> emojiObjectFactoryProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ISpellChecker> spellChekerProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  /**
   * The field gets its controller here directly, while EmojiObject_Factory asks its own provider
   * for a controller on each emoji it builds. The field and its emoji objects share one controller
   * only if that binding is shared.
   */
  private final Provider<IEmojiController> emojiControllerProvider;

  private final Provider<IUrlUtils> urlUtilsProvider;

  private RichInputField_Factory(Provider<EmojiObject.Factory> emojiObjectFactoryProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ISpellChecker> spellChekerProvider, Provider<ILogService> logServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider,
      Provider<IEmojiController> emojiControllerProvider, Provider<IUrlUtils> urlUtilsProvider) {
    this.emojiObjectFactoryProvider = emojiObjectFactoryProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.spellChekerProvider = spellChekerProvider;
    this.logServiceProvider = logServiceProvider;
    this.contextProvider = contextProvider;
    this.emojiDecoderProvider = emojiDecoderProvider;
    this.emojiControllerProvider = emojiControllerProvider;
    this.urlUtilsProvider = urlUtilsProvider;
  }

  @Override
  public RichInputField get() {
    // Arguments are evaluated left to right, so providers are resolved in field order, and a
    // throwing provider stops the later ones from being asked. Each parameter type is distinct, so
    // swapping two arguments would fail to compile instead of passing the wrong service.
    return newInstance(emojiObjectFactoryProvider.get(), preferenceInteractorProvider.get(), spellChekerProvider.get(), logServiceProvider.get(), contextProvider.get(), emojiDecoderProvider.get(), emojiControllerProvider.get(), urlUtilsProvider.get());
  }

  public static RichInputField_Factory create(
      Provider<EmojiObject.Factory> emojiObjectFactoryProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ISpellChecker> spellChekerProvider, Provider<ILogService> logServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider,
      Provider<IEmojiController> emojiControllerProvider, Provider<IUrlUtils> urlUtilsProvider) {
    return new RichInputField_Factory(emojiObjectFactoryProvider, preferenceInteractorProvider, spellChekerProvider, logServiceProvider, contextProvider, emojiDecoderProvider, emojiControllerProvider, urlUtilsProvider);
  }

  public static RichInputField newInstance(EmojiObject.Factory emojiObjectFactory,
      ILocalPreferenceInteractor preferenceInteractor, ISpellChecker spellCheker,
      ILogService logService, IApplicationContext context, IEmojiDecoder emojiDecoder,
      IEmojiController emojiController, IUrlUtils urlUtils) {
    return new RichInputField(emojiObjectFactory, preferenceInteractor, spellCheker, logService, context, emojiDecoder, emojiController, urlUtils);
  }
}
