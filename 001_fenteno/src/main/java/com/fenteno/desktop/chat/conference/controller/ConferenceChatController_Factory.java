/*
 * Builds ConferenceChatController objects that need one caller-supplied ConferenceChatFragment
 * plus ten services taken from Dagger Provider objects. create stores the ten providers.
 * get(fragment) asks each provider for a value at call time and passes those values, with the
 * fragment, to newInstance. newInstance calls the controller constructor with all eleven arguments
 * in a fixed order. The factory keeps no state besides its providers, so one factory can serve
 * many get calls, each for a different fragment.
 */
package com.fenteno.desktop.chat.conference.controller;

import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell;
import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment;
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

/**
 * The scope and qualifier metadata annotations carry no values here, so no scope or qualifier is
 * recorded for building the controller.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ConferenceChatController_Factory {
  // Like every provider field here, this one is read only inside get, so it is asked again on each
  // call; whether two controllers end up sharing a value depends on how the provider passed to
  // create behaves.
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider;

  private final Provider<MessageCell.Factory> messageCellFactoryProvider;

  private final Provider<SuggestionCell.Factory> suggestionCellFactoryProvider;

  // These three providers yield UI controls (a PinCarousel, a RichInputField and a
  // QuoteAndEditPane) rather than services, and each get call asks them for the control objects
  // handed to the new controller.
  private final Provider<PinCarousel> pinCarouselPanelProvider;

  private final Provider<RichInputField> messageFieldProvider;

  private final Provider<QuoteAndEditPane> quoteAndEditPanelProvider;

  private final Provider<FlowlessView.Factory> flowlessViewFactoryProvider;

  // Private, so a factory can only be made through create; it stores the providers without calling
  // any of them, so no dependency is resolved until get runs.
  private ConferenceChatController_Factory(Provider<ILocale> localeServiceProvider,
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

  // The fragment is the only argument not taken from a provider. The other ten are resolved left
  // to right in the constructor's parameter order. An exception from any provider ends the call
  // before a controller is constructed, and providers already called are not undone.
  public ConferenceChatController get(ConferenceChatFragment fragment) {
    return newInstance(fragment, localeServiceProvider.get(), logServiceProvider.get(), contextProvider.get(), dateTimeLocaleUtilsProvider.get(), messageCellFactoryProvider.get(), suggestionCellFactoryProvider.get(), pinCarouselPanelProvider.get(), messageFieldProvider.get(), quoteAndEditPanelProvider.get(), flowlessViewFactoryProvider.get());
  }

  // Public way to obtain a factory, since the constructor is private; it only wires the providers
  // and resolves nothing.
  public static ConferenceChatController_Factory create(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<IDateTimeLocaleUtils> dateTimeLocaleUtilsProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<SuggestionCell.Factory> suggestionCellFactoryProvider,
      Provider<PinCarousel> pinCarouselPanelProvider,
      Provider<RichInputField> messageFieldProvider,
      Provider<QuoteAndEditPane> quoteAndEditPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    return new ConferenceChatController_Factory(localeServiceProvider, logServiceProvider, contextProvider, dateTimeLocaleUtilsProvider, messageCellFactoryProvider, suggestionCellFactoryProvider, pinCarouselPanelProvider, messageFieldProvider, quoteAndEditPanelProvider, flowlessViewFactoryProvider);
  }

  // Builds a controller from ready-made instances with no providers involved; get funnels through
  // here after resolving its providers, so both routes construct the controller the same way.
  public static ConferenceChatController newInstance(ConferenceChatFragment fragment,
      ILocale localeService, ILogService logService, IApplicationContext context,
      IDateTimeLocaleUtils dateTimeLocaleUtils, MessageCell.Factory messageCellFactory,
      SuggestionCell.Factory suggestionCellFactory, PinCarousel pinCarouselPanel,
      RichInputField messageField, QuoteAndEditPane quoteAndEditPanel,
      FlowlessView.Factory flowlessViewFactory) {
    return new ConferenceChatController(fragment, localeService, logService, context, dateTimeLocaleUtils, messageCellFactory, suggestionCellFactory, pinCarouselPanel, messageField, quoteAndEditPanel, flowlessViewFactory);
  }
}
