/*
 * Supplies LastMessageModelFabric objects to Dagger through its Factory interface. It takes five
 * of the dependencies used by ChatMessageModelFabric_Factory, with IDateTimeUtils but without
 * IDateTimeLocaleUtils or FileUtils. create stores their providers, get resolves them on each
 * call, and newInstance passes them to the constructor.
 */
package com.fenteno.desktop.chat.core.messages.fabric;

import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.domain.domain.interactors.messagefabric.IMessageFabricInteractor;
import com.fenteno.desktop.emoji.IEmojiDecoder;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LastMessageModelFabric_Factory implements Factory<LastMessageModelFabric> {
  /**
   * The provider fields are final and assigned once in the constructor. None of them is called
   * until get runs.
   */
  private final Provider<IMessageFabricInteractor> interactorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  /**
   * The constructor is private, so create is the only public route.
   */
  private LastMessageModelFabric_Factory(Provider<IMessageFabricInteractor> interactorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider) {
    this.interactorProvider = interactorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.emojiDecoderProvider = emojiDecoderProvider;
  }

  /**
   * Resolves all five providers left to right and returns a new LastMessageModelFabric each time
   * it is called.
   */
  @Override
  public LastMessageModelFabric get() {
    return newInstance(interactorProvider.get(), localeServiceProvider.get(), logServiceProvider.get(), dateTimeUtilsProvider.get(), emojiDecoderProvider.get());
  }

  public static LastMessageModelFabric_Factory create(
      Provider<IMessageFabricInteractor> interactorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IEmojiDecoder> emojiDecoderProvider) {
    return new LastMessageModelFabric_Factory(interactorProvider, localeServiceProvider, logServiceProvider, dateTimeUtilsProvider, emojiDecoderProvider);
  }

  /**
   * Builds the fabric directly from dependencies that are already resolved, in the order of the
   * constructor's parameters.
   */
  public static LastMessageModelFabric newInstance(IMessageFabricInteractor interactor,
      ILocale localeService, ILogService logService, IDateTimeUtils dateTimeUtils,
      IEmojiDecoder emojiDecoder) {
    return new LastMessageModelFabric(interactor, localeService, logService, dateTimeUtils, emojiDecoder);
  }
}
