/*
 * Builds BusinessContactCloudController instances from one fragment that the caller supplies and
 * six dependencies taken from Dagger providers. create stores the providers once and resolves none
 * of them. Each later get call asks every provider for a value at that moment and passes those
 * values, with the fragment, to newInstance, which calls the controller constructor. Because get
 * calls each provider every time, whether two controllers share a locale service, a context or a
 * carousel depends on how each provider is scoped, not on this class.
 */
package com.fenteno.desktop.chat.businesscontactcloud.controller;

import com.fenteno.desktop.chat.businesscontactcloud.fragment.BusinessContactCloudFragment;
import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BusinessContactCloudController_Factory {
  /**
   * The six provider fields are set only in the constructor and never reassigned, so one factory
   * can serve any number of get calls.
   */
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<MessageCell.Factory> messageCellFactoryProvider;

  private final Provider<PinCarousel> pinCarouselPanelProvider;

  private final Provider<FlowlessView.Factory> flowlessViewFactoryProvider;

  /**
   * Private, so instances come only through create; it stores the providers without calling them,
   * so no dependency is resolved until get runs.
   */
  private BusinessContactCloudController_Factory(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<PinCarousel> pinCarouselPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.contextProvider = contextProvider;
    this.messageCellFactoryProvider = messageCellFactoryProvider;
    this.pinCarouselPanelProvider = pinCarouselPanelProvider;
    this.flowlessViewFactoryProvider = flowlessViewFactoryProvider;
  }

  /**
   * The fragment is not kept by the factory but passed straight through, so each call can build a
   * controller for a different fragment; providers are queried left to right in the order of the
   * controller's parameters.
   */
  public BusinessContactCloudController get(BusinessContactCloudFragment fragment) {
    return newInstance(fragment, localeServiceProvider.get(), logServiceProvider.get(), contextProvider.get(), messageCellFactoryProvider.get(), pinCarouselPanelProvider.get(), flowlessViewFactoryProvider.get());
  }

  public static BusinessContactCloudController_Factory create(
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<PinCarousel> pinCarouselPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    return new BusinessContactCloudController_Factory(localeServiceProvider, logServiceProvider, contextProvider, messageCellFactoryProvider, pinCarouselPanelProvider, flowlessViewFactoryProvider);
  }

  /**
   * Static path that bypasses providers, for a caller that already holds every dependency; values
   * are matched to the controller constructor purely by position.
   */
  public static BusinessContactCloudController newInstance(BusinessContactCloudFragment fragment,
      ILocale localeService, ILogService logService, IApplicationContext context,
      MessageCell.Factory messageCellFactory, PinCarousel pinCarouselPanel,
      FlowlessView.Factory flowlessViewFactory) {
    return new BusinessContactCloudController(fragment, localeService, logService, context, messageCellFactory, pinCarouselPanel, flowlessViewFactory);
  }
}
