/*
 * Builds TextCellMessage objects by pairing a caller-supplied message model with seven services
 * fetched from Dagger providers. create stores the providers in a new factory, and get resolves
 * all of them on every call before passing everything to newInstance, which invokes the
 * constructor. In this factory the log service comes third, right after the locale service. That
 * differs from the notification, preview and quality factories, so argument lists must not be
 * copied between them. newInstance also works directly with services that are already resolved.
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
public final class TextCellMessage_Factory {
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  /**
   * This provider is declared third here, unlike in the sibling cell factories. The same position
   * is kept in the constructor, in create, in get and in newInstance.
   */
  private final Provider<ILogService> logServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<IImageLoader> imageLoaderProvider;

  private final Provider<IEmojiController> emojiControllerProvider;

  /**
   * Private, so all construction goes through create. The providers are stored as given and not
   * called here.
   */
  private TextCellMessage_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<IImageLoader> imageLoaderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    this.contextProvider = contextProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.emojiControllerProvider = emojiControllerProvider;
  }

  /**
   * Each call fetches all seven services, with the log service fetched third, and builds one new
   * cell for the given model.
   */
  public TextCellMessage get(BaseMessageModel messageModel) {
    return newInstance(messageModel, contextProvider.get(), localeServiceProvider.get(), logServiceProvider.get(), dateTimeLocaleUtilsProvider.get(), chatFeedUtilsProvider.get(), imageLoaderProvider.get(), emojiControllerProvider.get());
  }

  /**
   * The parameter order matches the private constructor, so each provider is stored in the correct
   * field.
   */
  public static TextCellMessage_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider, Provider<IImageLoader> imageLoaderProvider,
      Provider<IEmojiController> emojiControllerProvider) {
    return new TextCellMessage_Factory(contextProvider, localeServiceProvider, logServiceProvider, dateTimeLocaleUtilsProvider, chatFeedUtilsProvider, imageLoaderProvider, emojiControllerProvider);
  }

  /**
   * The parameter order follows the TextCellMessage constructor, with the log service before the
   * date-time utils. Keep get in step with any change to that order.
   */
  public static TextCellMessage newInstance(BaseMessageModel messageModel,
      IApplicationContext context, ILocale localeService, ILogService logService,
      IDateTimeLocaleUtils dateTimeLocaleUtils, IChatFeedUtils chatFeedUtils,
      IImageLoader imageLoader, IEmojiController emojiController) {
    return new TextCellMessage(messageModel, context, localeService, logService, dateTimeLocaleUtils, chatFeedUtils, imageLoader, emojiController);
  }
}
