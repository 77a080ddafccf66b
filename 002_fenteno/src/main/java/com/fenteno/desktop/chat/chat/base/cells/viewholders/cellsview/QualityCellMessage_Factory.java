/*
 * Makes QualityCellMessage objects for individual message models, taking seven supporting services
 * from Dagger providers. A factory comes from create, which just records the providers. get
 * resolves every provider on each call, then passes the caller's model and the resolved services
 * to newInstance, and newInstance runs the constructor. Because the model is a call argument
 * rather than a provider, one factory can serve many messages. newInstance may be used on its own
 * when the services are already available.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview;

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class QualityCellMessage_Factory {
  /**
   * Each field holds a provider, set once in the constructor and left unchanged afterwards.
   */
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  /**
   * The constructor is private, so factories are obtained only through create. It only stores
   * references and calls no provider.
   */
  private QualityCellMessage_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<ILogService> logServiceProvider,
      Provider<IImageLoader> imageLoaderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    this.contextProvider = contextProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.logServiceProvider = logServiceProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.emojiControllerProvider = emojiControllerProvider;
  }

  /**
   * This is the only place the providers are queried, once each per call. How many cell objects
   * share a service depends on each provider's binding, not on this method.
   */
  public QualityCellMessage get(BaseMessageModel messageModel) {
    return newInstance(messageModel, contextProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), chatFeedUtilsProvider.get(), logServiceProvider.get(), imageLoaderProvider.get(), emojiControllerProvider.get());
  }

  /**
   * This method performs no lookups and only passes the seven providers to the private
   * constructor.
   */
  public static QualityCellMessage_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<ILogService> logServiceProvider,
      Provider<IImageLoader> imageLoaderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    return new QualityCellMessage_Factory(contextProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, chatFeedUtilsProvider, logServiceProvider, imageLoaderProvider, emojiControllerProvider);
  }

  /**
   * The argument order must match the QualityCellMessage constructor. That order is also used in
   * get, so change both together.
   */
  public static QualityCellMessage newInstance(BaseMessageModel messageModel,
      IApplicationContext context, ILocale localeService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IChatFeedUtils chatFeedUtils, ILogService logService,
      IImageLoader imageLoader, IEmojiController emojiController) {
    return new QualityCellMessage(messageModel, context, localeService, dateTimeLocaleUtils, chatFeedUtils, logService, imageLoader, emojiController);
  }
}
