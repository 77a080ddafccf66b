/*
 * Builds BusinessContactChatController instances for a given BusinessContactChatFragment, the only
 * value supplied per call, and fills in ten more collaborators from Dagger providers, from locale
 * and logging services to UI components and cell factories. create stores the providers, get reads
 * each one and hands the results to newInstance, which calls the controller constructor.
 * BusinessContactChatController_Factory_Impl forwards its create calls to get.
 */
package com.fenteno.desktop.chat.businesscontact.controller;

import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment;
import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell;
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
public final class BusinessContactChatController_Factory {
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  // Cells and the flowless view arrive as factories rather than instances, unlike the pin
  // carousel, input field and quote pane below, which are read directly from their providers.
  private final Provider<MessageCell.Factory> messageCellFactoryProvider;

  private final Provider<SuggestionCell.Factory> suggestionCellFactoryProvider;

  // These three UI components are fetched from their providers on each get call, so whether two
  // controllers share a component depends on how those bindings are scoped, which this class does
  // not control.
  private final Provider<PinCarousel> pinCarouselPanelProvider;

  private final Provider<RichInputField> messageFieldProvider;

  private final Provider<QuoteAndEditPane> quoteAndEditPanelProvider;

  private final Provider<FlowlessView.Factory> flowlessViewFactoryProvider;

  // Private so that instances come only through create; it stores the ten providers and reads none
  // of them.
  private BusinessContactChatController_Factory(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<SuggestionCell.Factory> suggestionCellFactoryProvider,
      Provider<PinCarousel> pinCarouselPanelProvider,
      Provider<RichInputField> messageFieldProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.contextProvider = contextProvider;
    this.dateTimeLocaleUtilsProvider = dateTimeLocaleUtilsProvider;
    this.messageCellFactoryProvider = messageCellFactoryProvider;
    this.suggestionCellFactoryProvider = suggestionCellFactoryProvider;
    this.pinCarouselPanelProvider = pinCarouselPanelProvider;
    this.messageFieldProvider = messageFieldProvider;
    this.quoteAndEditPanelProvider = quoteAndEditPanelProvider;
    this.flowlessViewFactoryProvider = flowlessViewFactoryProvider;
  }

  public BusinessContactChatController get(BusinessContactChatFragment businessContactChatFragment) {
    // Reads the ten providers in argument order, one get each, on every call; with unscoped
    // bindings for the pin carousel, input field and quote pane, each controller receives its own
    // newly built components.
    return newInstance(businessContactChatFragment, localeServiceProvider.get(), logServiceProvider.get(), contextProvider.get(), dateTimeLocaleUtilsProvider.get(), messageCellFactoryProvider.get(), suggestionCellFactoryProvider.get(), pinCarouselPanelProvider.get(), messageFieldProvider.get(), quoteAndEditPanelProvider.get(), flowlessViewFactoryProvider.get());
  }

  public static BusinessContactChatController_Factory create(
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<SuggestionCell.Factory> suggestionCellFactoryProvider,
      Provider<PinCarousel> pinCarouselPanelProvider,
      Provider<RichInputField> messageFieldProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    return new BusinessContactChatController_Factory(localeServiceProvider, logServiceProvider, contextProvider, dateTimeLocaleUtilsProvider, messageCellFactoryProvider, suggestionCellFactoryProvider, pinCarouselPanelProvider, messageFieldProvider, quoteAndEditPanelProvider, flowlessViewFactoryProvider);
  }

  // Parameter order follows the controller's constructor, with the fragment first and then the ten
  // services in the same order as the fields; no checks of its own are made before the constructor
  // call.
  public static BusinessContactChatController newInstance(
      BusinessContactChatFragment businessContactChatFragment, ILocale localeService,
      ILogService logService, IApplicationContext context,
      IDateTimeLocaleUtils dateTimeLocaleUtils, MessageCell.Factory messageCellFactory,
      SuggestionCell.Factory suggestionCellFactory, PinCarousel pinCarouselPanel,
      RichInputField messageField, QuoteAndEditPane quoteAndEditPanel,
      FlowlessView.Factory flowlessViewFactory) {
    return new BusinessContactChatController(businessContactChatFragment, localeService, logService, context, dateTimeLocaleUtils, messageCellFactory, suggestionCellFactory, pinCarouselPanel, messageField, quoteAndEditPanel, flowlessViewFactory);
  }
}
