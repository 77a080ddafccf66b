/*
 * Builds ClientUserChatController objects from a ClientUserChatFragment that the caller passes in,
 * plus twelve dependencies kept as providers. create stores the providers. get resolves all twelve
 * once per call and passes them, with the fragment, to newInstance, which calls the controller
 * constructor in the same order. Three dependencies are factories, for message cells, suggestion
 * cells and FlowlessView, so the controller receives ways to build those objects. The other nine
 * arrive as ready instances, including the panes. Unlike the send-file controller factory above,
 * nothing is passed on as an unresolved provider.
 */
package com.fenteno.desktop.chat.clientuser.controller;

import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell;
import com.fenteno.desktop.chat.chat.base.views.tagpane.TagListPane;
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment;
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.emoji.IEmojiDecoder;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ClientUserChatController_Factory {
  // The field order matches the order of the constructor, get and newInstance parameters. All
  // twelve dependency types are distinct, so a misplaced argument fails to compile rather than
  // passing the wrong object. A new dependency has to be added in step in all four places.
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<PinCarousel> pinCarouselPanelProvider;

  private final Provider<IEmojiDecoder> emojiDecoderProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  // This holds a provider of MessageCell.Factory, not of cells. The controller receives the
  // factory and creates cells from it as it needs them.
  private final Provider<MessageCell.Factory> messageCellFactoryProvider;

  private final Provider<SuggestionCell.Factory> suggestionCellFactoryProvider;

  private final Provider<RichInputField> messageFieldProvider;

  private final Provider<QuoteAndEditPane> quoteAndEditPanelProvider;

  private final Provider<TagListPane> tagListPanelProvider;

  private final Provider<FlowlessView.Factory> flowlessViewFactoryProvider;

  // The constructor is private and reached only through create. It keeps each reference as given,
  // without checks, and resolves nothing until get runs.
  private ClientUserChatController_Factory(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<PinCarousel> pinCarouselPanelProvider, Provider<IEmojiDecoder> emojiDecoderProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<SuggestionCell.Factory> suggestionCellFactoryProvider,
      Provider<RichInputField> messageFieldProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider,
      Provider<TagListPane> tagListPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.contextProvider = contextProvider;
    this.pinCarouselPanelProvider = pinCarouselPanelProvider;
    this.emojiDecoderProvider = emojiDecoderProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.messageCellFactoryProvider = messageCellFactoryProvider;
    this.suggestionCellFactoryProvider = suggestionCellFactoryProvider;
    this.messageFieldProvider = messageFieldProvider;
    this.quoteAndEditPanelProvider = quoteAndEditPanelProvider;
    this.tagListPanelProvider = tagListPanelProvider;
    this.flowlessViewFactoryProvider = flowlessViewFactoryProvider;
  }

  // The providers are resolved left to right, from the locale service to the FlowlessView factory.
  // If one throws, the later ones are not resolved and no controller is made. Whether the pin
  // carousel, message field, quote-and-edit pane or tag list pane is shared with other controllers
  // depends on how those providers are bound.
  public ClientUserChatController get(ClientUserChatFragment fragment) {
    return newInstance(fragment, localeServiceProvider.get(), logServiceProvider.get(), contextProvider.get(), pinCarouselPanelProvider.get(), emojiDecoderProvider.get(), dateTimeLocaleUtilsProvider.get(), messageCellFactoryProvider.get(), suggestionCellFactoryProvider.get(), messageFieldProvider.get(), quoteAndEditPanelProvider.get(), tagListPanelProvider.get(), flowlessViewFactoryProvider.get());
  }

  public static ClientUserChatController_Factory create(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<PinCarousel> pinCarouselPanelProvider, Provider<IEmojiDecoder> emojiDecoderProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<SuggestionCell.Factory> suggestionCellFactoryProvider,
      Provider<RichInputField> messageFieldProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider,
      Provider<TagListPane> tagListPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    return new ClientUserChatController_Factory(localeServiceProvider, logServiceProvider, contextProvider, pinCarouselPanelProvider, emojiDecoderProvider, dateTimeLocaleUtilsProvider, messageCellFactoryProvider, suggestionCellFactoryProvider, messageFieldProvider, quoteAndEditPanelProvider, tagListPanelProvider, flowlessViewFactoryProvider);
  }

  // The three factory parameter types are written fully qualified, but they are the same
  // MessageCell, SuggestionCell and FlowlessView classes imported above. This static path takes
  // ready instances and bypasses providers, so callers can build a controller directly from
  // objects they already hold.
  public static ClientUserChatController newInstance(ClientUserChatFragment fragment,
      ILocale localeService, ILogService logService, IApplicationContext context,
      PinCarousel pinCarouselPanel, IEmojiDecoder emojiDecoder,
      IDateTimeLocaleUtils dateTimeLocaleUtils,
      com.fenteno.desktop.chat.chat.base.cells.MessageCell.Factory messageCellFactory,
      com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell.Factory suggestionCellFactory,
      RichInputField messageField, QuoteAndEditPane quoteAndEditPanel, TagListPane tagListPanel,
      com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView.Factory flowlessViewFactory) {
    return new ClientUserChatController(fragment, localeService, logService, context, pinCarouselPanel, emojiDecoder, dateTimeLocaleUtils, messageCellFactory, suggestionCellFactory, messageField, quoteAndEditPanel, tagListPanel, flowlessViewFactory);
  }
}
