/*
 * Supplies ChatMessageModelFabric objects to Dagger through its Factory interface. Its seven
 * dependencies are the message-fabric interactor, the locale and logging services, two date-time
 * helpers, FileUtils and the emoji decoder. create captures their providers, get resolves all of
 * them on each call, and newInstance forwards the resolved values to the ChatMessageModelFabric
 * constructor in the same order.
 */
package com.fenteno.desktop.chat.core.messages.fabric;

import com.fenteno.desktop.chat.core.utils.FileUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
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
public final class ChatMessageModelFabric_Factory implements Factory<ChatMessageModelFabric> {
  /**
   * The provider fields are final and set only by the constructor, so a factory resolves the same
   * set of providers for its whole lifetime.
   */
  private final Provider<IMessageFabricInteractor> interactorProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IDateTimeUtils> dateTimeUtilsProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  /**
   * FileUtils is requested as a concrete class, unlike the interface-typed dependencies around it,
   * so its provider must produce that class or a subclass.
   */
  private final Provider<FileUtils> fileUtilsProvider;

  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  /**
   * The constructor is private, so create is the public way to build the factory.
   */
  private ChatMessageModelFabric_Factory(Provider<IMessageFabricInteractor> interactorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<FileUtils> fileUtilsProvider, Provider<IEmojiDecoder> emojiDecoderProvider) {
    this.interactorProvider = interactorProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.fileUtilsProvider = fileUtilsProvider;
    this.emojiDecoderProvider = emojiDecoderProvider;
  }

  /**
   * Builds a new ChatMessageModelFabric on each call from values requested from the providers at
   * that moment. A provider that throws aborts the call before the constructor runs.
   */
  @Override
  public ChatMessageModelFabric get() {
    return newInstance(interactorProvider.get(), localeServiceProvider.get(), logServiceProvider.get(), dateTimeUtilsProvider.get(), dateTimeLocaleUtilsProvider.get(), fileUtilsProvider.get(), emojiDecoderProvider.get());
  }

  public static ChatMessageModelFabric_Factory create(
      Provider<IMessageFabricInteractor> interactorProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IDateTimeUtils> dateTimeUtilsProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<FileUtils> fileUtilsProvider, Provider<IEmojiDecoder> emojiDecoderProvider) {
    return new ChatMessageModelFabric_Factory(interactorProvider, localeServiceProvider, logServiceProvider, dateTimeUtilsProvider, dateTimeLocaleUtilsProvider, fileUtilsProvider, emojiDecoderProvider);
  }

  /**
   * This method works without Dagger, for example when the dependencies are built by hand. The
   * seven parameters follow the constructor's order.
   */
  public static ChatMessageModelFabric newInstance(IMessageFabricInteractor interactor,
      ILocale localeService, ILogService logService, IDateTimeUtils dateTimeUtils,
      IDateTimeLocaleUtils dateTimeLocaleUtils, FileUtils fileUtils,
      IEmojiDecoder emojiDecoder) {
    return new ChatMessageModelFabric(interactor, localeService, logService, dateTimeUtils, dateTimeLocaleUtils, fileUtils, emojiDecoder);
  }
}
