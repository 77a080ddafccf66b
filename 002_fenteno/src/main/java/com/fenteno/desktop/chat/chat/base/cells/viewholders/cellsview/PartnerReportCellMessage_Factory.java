/*
 * Creates PartnerReportCellMessage objects for a message model by joining that model with eight
 * services drawn from Dagger providers. Unlike the sibling cell factories, it also supplies a
 * FileUtils instance, and it places the image loader before the log service. create stores the
 * providers in a new factory. get then resolves all eight providers on every call and hands the
 * results, after the caller's model, to newInstance, which calls the constructor. Code that
 * already holds the services can call newInstance directly and skip the providers.
 */
package com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview;

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.chat.core.utils.FileUtils;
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
public final class PartnerReportCellMessage_Factory {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<ILogService> logServiceProvider;

  /**
   * This dependency appears only in this factory among those shown. It reaches the cell as the
   * eighth constructor argument.
   */
  private final Provider<FileUtils> fileUtilsProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  /**
   * Private, so create is the only way to build a factory. Every provider passed in is kept
   * unchanged for the factory's lifetime.
   */
  private PartnerReportCellMessage_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<IImageLoader> imageLoaderProvider,
      Provider<ILogService> logServiceProvider, Provider<FileUtils> fileUtilsProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    this.contextProvider = contextProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.logServiceProvider = logServiceProvider;
    this.fileUtilsProvider = fileUtilsProvider;
    this.emojiControllerProvider = emojiControllerProvider;
  }

  /**
   * The argument order here is image loader, log service, file utils, then emoji controller. This
   * differs from the notification and preview factories, so do not copy argument lists between
   * them.
   */
  public PartnerReportCellMessage get(BaseMessageModel messageModel) {
    return newInstance(messageModel, contextProvider.get(), localeServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), chatFeedUtilsProvider.get(), imageLoaderProvider.get(), logServiceProvider.get(), fileUtilsProvider.get(), emojiControllerProvider.get());
  }

  /**
   * This method only wraps the providers. Nothing is fetched from them until get is called.
   */
  public static PartnerReportCellMessage_Factory create(
      Provider<IApplicationContext> contextProvider, Provider<ILocale> localeServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<IImageLoader> imageLoaderProvider,
      Provider<ILogService> logServiceProvider, Provider<FileUtils> fileUtilsProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    return new PartnerReportCellMessage_Factory(contextProvider, localeServiceProvider, dateTimeLocaleUtilsProvider, chatFeedUtilsProvider, imageLoaderProvider, logServiceProvider, fileUtilsProvider, emojiControllerProvider);
  }

  /**
   * Each call builds a new cell directly from the given values, with no provider lookup. The
   * parameter order must stay in step with the PartnerReportCellMessage constructor.
   */
  public static PartnerReportCellMessage newInstance(BaseMessageModel messageModel,
      IApplicationContext context, ILocale localeService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IChatFeedUtils chatFeedUtils,
      IImageLoader imageLoader, ILogService logService, FileUtils fileUtils,
      IEmojiController emojiController) {
    return new PartnerReportCellMessage(messageModel, context, localeService, dateTimeLocaleUtils, chatFeedUtils, imageLoader, logService, fileUtils, emojiController);
  }
}
