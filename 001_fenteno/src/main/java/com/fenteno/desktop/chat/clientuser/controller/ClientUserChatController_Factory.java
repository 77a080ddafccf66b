/*
 * Builds ClientUserChatController objects by mixing one value given by the caller, the
 * ClientUserChatFragment, with ten dependencies taken from Dagger providers. These cover locale,
 * logging, application context, the pin carousel, date-time locale utilities, the message and
 * suggestion cell factories, the rich input field, the quote-and-edit pane and the flowless view
 * factory. The static create method stores the providers. get then takes the fragment, resolves
 * every provider and hands all eleven values to newInstance, which calls the controller
 * constructor. ClientUserChatController_Factory_Impl calls get(fragment) to serve
 * ClientUserChatController.Factory.create.
 */
package com.fenteno.desktop.chat.clientuser.controller;

import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell;
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment;
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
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
  // One provider is kept for each injected constructor argument. The fragment is not among them
  // because each caller passes its own.
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<PinCarousel> pinCarouselPanelProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<MessageCell.Factory> messageCellFactoryProvider;

  private final Provider<SuggestionCell.Factory> suggestionCellFactoryProvider;

  private final Provider<RichInputField> messageFieldProvider;

  private final Provider<QuoteAndEditPane> quoteAndEditPanelProvider;

  private final Provider<FlowlessView.Factory> flowlessViewFactoryProvider;

  // Private, so the static create method is the only way to build this factory; it only stores the
  // providers and resolves none of them.
  private ClientUserChatController_Factory(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<PinCarousel> pinCarouselPanelProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<SuggestionCell.Factory> suggestionCellFactoryProvider,
      Provider<RichInputField> messageFieldProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.contextProvider = contextProvider;
    this.pinCarouselPanelProvider = pinCarouselPanelProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.messageCellFactoryProvider = messageCellFactoryProvider;
    this.suggestionCellFactoryProvider = suggestionCellFactoryProvider;
    this.messageFieldProvider = messageFieldProvider;
    this.quoteAndEditPanelProvider = quoteAndEditPanelProvider;
    this.flowlessViewFactoryProvider = flowlessViewFactoryProvider;
  }

  // The fragment comes first and the ten provider results follow in the order the fields are
  // declared, matching the parameter order of newInstance. Providers are resolved anew on each
  // call, so two calls with different fragments give two separate controllers.
  public ClientUserChatController get(ClientUserChatFragment fragment) {
    return newInstance(fragment, localeServiceProvider.get(), logServiceProvider.get(), contextProvider.get(), pinCarouselPanelProvider.get(), dateTimeLocaleUtilsProvider.get(), messageCellFactoryProvider.get(), suggestionCellFactoryProvider.get(), messageFieldProvider.get(), quoteAndEditPanelProvider.get(), flowlessViewFactoryProvider.get());
  }

  // Takes the providers in the same order as the private constructor and passes them through
  // unchanged.
  public static ClientUserChatController_Factory create(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<PinCarousel> pinCarouselPanelProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<SuggestionCell.Factory> suggestionCellFactoryProvider,
      Provider<RichInputField> messageFieldProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    return new ClientUserChatController_Factory(localeServiceProvider, logServiceProvider, contextProvider, pinCarouselPanelProvider, dateTimeLocaleUtilsProvider, messageCellFactoryProvider, suggestionCellFactoryProvider, messageFieldProvider, quoteAndEditPanelProvider, flowlessViewFactoryProvider);
  }

  // Skips the providers completely: the fragment and ten ready-made dependencies go straight to
  // the ClientUserChatController constructor, in this parameter order.
  public static ClientUserChatController newInstance(ClientUserChatFragment fragment,
      ILocale localeService, ILogService logService, IApplicationContext context,
      PinCarousel pinCarouselPanel, IDateTimeLocaleUtils dateTimeLocaleUtils,
      MessageCell.Factory messageCellFactory,
      SuggestionCell.Factory suggestionCellFactory, RichInputField messageField,
      QuoteAndEditPane quoteAndEditPanel, FlowlessView.Factory flowlessViewFactory) {
    return new ClientUserChatController(fragment, localeService, logService, context, pinCarouselPanel, dateTimeLocaleUtils, messageCellFactory, suggestionCellFactory, messageField, quoteAndEditPanel, flowlessViewFactory);
  }
}
