/*
 * Builds ReceivedLineCloudChatController objects that pair one caller-supplied
 * ReceivedLineCloudChatFragment with six dependencies taken from stored providers. The static
 * create method only records the providers, so no dependency is resolved until get is called. Each
 * get call asks every provider for a value at that moment. It then hands the fragment and those
 * values to newInstance, which is the single place that calls the controller constructor.
 */
package com.fenteno.desktop.chat.receivedlinecloud.controller;

import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.receivedlinecloud.fragment.ReceivedLineCloudChatFragment;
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
public final class ReceivedLineCloudChatController_Factory {
  /**
   * Providers are held instead of their values, so each get call resolves its dependencies afresh.
   * Whether that yields a new or a shared instance depends on how each provider is bound.
   */
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<MessageCell.Factory> messageCellFactoryProvider;

  private final Provider<FlowlessView.Factory> flowlessViewFactoryProvider;

  private final Provider<PinCarousel> pinCarouselPanelProvider;

  private ReceivedLineCloudChatController_Factory(Provider<ILocale> localeServiceProvider,
      Provider<ILogService> logServiceProvider, Provider<IApplicationContext> contextProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider,
      Provider<PinCarousel> pinCarouselPanelProvider) {
    this.localeServiceProvider = localeServiceProvider;
    this.logServiceProvider = logServiceProvider;
    this.contextProvider = contextProvider;
    this.messageCellFactoryProvider = messageCellFactoryProvider;
    this.flowlessViewFactoryProvider = flowlessViewFactoryProvider;
    this.pinCarouselPanelProvider = pinCarouselPanelProvider;
  }

  /**
   * The fragment comes from the caller and the other six arguments come from the providers. Java
   * evaluates them left to right in the order listed, so a provider that throws stops the later
   * ones from being asked and no controller is built.
   */
  public ReceivedLineCloudChatController get(ReceivedLineCloudChatFragment fragment) {
    return newInstance(fragment, localeServiceProvider.get(), logServiceProvider.get(), contextProvider.get(), messageCellFactoryProvider.get(), flowlessViewFactoryProvider.get(), pinCarouselPanelProvider.get());
  }

  public static ReceivedLineCloudChatController_Factory create(
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider,
      Provider<PinCarousel> pinCarouselPanelProvider) {
    return new ReceivedLineCloudChatController_Factory(localeServiceProvider, logServiceProvider, contextProvider, messageCellFactoryProvider, flowlessViewFactoryProvider, pinCarouselPanelProvider);
  }

  /**
   * The argument order must match the controller constructor exactly. Because the method is
   * static, it can build a controller from already resolved values without any factory instance or
   * providers.
   */
  public static ReceivedLineCloudChatController newInstance(ReceivedLineCloudChatFragment fragment,
      ILocale localeService, ILogService logService, IApplicationContext context,
      MessageCell.Factory messageCellFactory, FlowlessView.Factory flowlessViewFactory,
      PinCarousel pinCarouselPanel) {
    return new ReceivedLineCloudChatController(fragment, localeService, logService, context, messageCellFactory, flowlessViewFactory, pinCarouselPanel);
  }
}
