/*
 * Builds ForwardMessageDialogController objects by merging six values the caller supplies per
 * dialog with eight services obtained from Dagger providers. The static create method makes a
 * factory that holds the eight providers. Its get method then asks each provider for a value on
 * every call and hands everything to newInstance, which calls the controller constructor.
 * newInstance can also be called directly with ready-made services, without going through any
 * provider.
 */
package com.fenteno.desktop.chat.chat.base.views.forwardmessage.controller;

import com.fenteno.desktop.app.enums.ChatType;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField;
import com.fenteno.desktop.chat.utils.QuoteForwardUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.List;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ForwardMessageDialogController_Factory {
  // Only providers are kept here, not their values, so building the factory looks nothing up;
  // resolution waits until get runs.
  private final Provider<RichInputField> messageFieldProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider;

  // Unlike the other seven, this provider is never resolved in get; it is handed to the controller
  // whole.
  private final Provider<EmojiPane> emojiPaneProvider;

  private final Provider<QuoteAndEditPane> quoteAndEditPanelProvider;

  private final Provider<IChatFeedUtils> chatFeedUtilsProvider;

  private final Provider<QuoteForwardUtils> quoteForwardUtilsProvider;

  // Private, so instances come only from create.
  private ForwardMessageDialogController_Factory(
      Provider<RichInputField> messageFieldProvider,
      Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider,
      Provider<EmojiPane> emojiPaneProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<QuoteForwardUtils> quoteForwardUtilsProvider) {
    this.messageFieldProvider = messageFieldProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.dateTimeUtilsProvider = dateTimeUtilsProvider;
    this.emojiPaneProvider = emojiPaneProvider;
    this.quoteAndEditPanelProvider = quoteAndEditPanelProvider;
    this.chatFeedUtilsProvider = chatFeedUtilsProvider;
    this.quoteForwardUtilsProvider = quoteForwardUtilsProvider;
  }

  // Caller-supplied arguments come first, then provider results, in exactly the order newInstance
  // declares. Each call asks the providers again, so whether two controllers share a service
  // depends on how those bindings are scoped. fullNameChatEntity and chatId are both String, so
  // swapping them here or in newInstance would still compile and silently mix up name and id. The
  // emoji pane goes through as a provider, so the controller can obtain a pane when it needs one
  // rather than receiving one at construction.
  public ForwardMessageDialogController get(ForwardMessageDialogFragment fragment,
      List<? extends BaseMessageModel> messageModels, String fullNameChatEntity,
      boolean isMultiUserChat, String chatId, ChatType chatType) {
    return newInstance(fragment, messageModels, fullNameChatEntity, isMultiUserChat, chatId, chatType, messageFieldProvider.get(), localeServiceProvider.get(), logServiceProvider.get(), dateTimeUtilsProvider.get(), emojiPaneProvider, quoteAndEditPanelProvider.get(), chatFeedUtilsProvider.get(), quoteForwardUtilsProvider.get());
  }

  // Static entry point for building the factory; it only stores the providers and resolves none of
  // them.
  public static ForwardMessageDialogController_Factory create(
      Provider<RichInputField> messageFieldProvider, Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider,
      Provider<IDateTimeLocaleUtils> dateTimeUtilsProvider, Provider<EmojiPane> emojiPaneProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider,
      Provider<IChatFeedUtils> chatFeedUtilsProvider,
      Provider<QuoteForwardUtils> quoteForwardUtilsProvider) {
    return new ForwardMessageDialogController_Factory(messageFieldProvider, localeServiceProvider, logServiceProvider, dateTimeUtilsProvider, emojiPaneProvider, quoteAndEditPanelProvider, chatFeedUtilsProvider, quoteForwardUtilsProvider);
  }

  // The emoji pane parameter is typed as javax.inject.Provider, so get can pass its stored
  // provider and direct callers can pass any such provider.
  public static ForwardMessageDialogController newInstance(
      ForwardMessageDialogFragment fragment, List<? extends BaseMessageModel> messageModels,
      String fullNameChatEntity, boolean isMultiUserChat, String chatId, ChatType chatType,
      RichInputField messageField, ILocale localeService, ILogService logService,
      IDateTimeLocaleUtils dateTimeUtils, javax.inject.Provider<EmojiPane> emojiPaneProvider,
      QuoteAndEditPane quoteAndEditPanel, IChatFeedUtils chatFeedUtils,
      QuoteForwardUtils quoteForwardUtils) {
    return new ForwardMessageDialogController(fragment, messageModels, fullNameChatEntity, isMultiUserChat, chatId, chatType, messageField, localeService, logService, dateTimeUtils, emojiPaneProvider, quoteAndEditPanel, chatFeedUtils, quoteForwardUtils);
  }
}
