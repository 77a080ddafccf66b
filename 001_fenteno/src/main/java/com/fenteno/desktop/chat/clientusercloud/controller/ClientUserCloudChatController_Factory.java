/*
 * Creates ClientUserCloudChatController objects by pairing a fragment supplied on each call with
 * six dependencies held as Dagger providers. create stores the providers in a new factory. get
 * resolves each of them at call time and hands all seven values to newInstance, which calls the
 * controller constructor by position. The fragment never comes from a provider, so every
 * controller is tied to the fragment passed to get.
 */
package com.fenteno.desktop.chat.clientusercloud.controller;

import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.clientusercloud.fragment.ClientUserCloudChatFragment;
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
public final class ClientUserCloudChatController_Factory {
  /**
   * The six provider fields are set once in the constructor and read only in get, so no dependency
   * is fetched before a controller is requested.
   */
  private final Provider<ILocale> localeServiceProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<IApplicationContext> contextProvider;

  private final Provider<MessageCell.Factory> messageCellFactoryProvider;

  private final Provider<PinCarousel> pinCarouselPanelProvider;

  private final Provider<FlowlessView.Factory> flowlessViewFactoryProvider;

  private ClientUserCloudChatController_Factory(Provider<ILocale> localeServiceProvider,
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
   * Calls get() on all six providers on every invocation, in argument order from locale to
   * flowless view factory. Whether repeated calls share objects depends on each binding's scope,
   * not on this class. If one provider throws, the later ones are not called and no controller is
   * built.
   */
  public ClientUserCloudChatController get(ClientUserCloudChatFragment clientUserCloudChatFragment) {
    return newInstance(clientUserCloudChatFragment, localeServiceProvider.get(), logServiceProvider.get(), contextProvider.get(), messageCellFactoryProvider.get(), pinCarouselPanelProvider.get(), flowlessViewFactoryProvider.get());
  }

  public static ClientUserCloudChatController_Factory create(
      Provider<ILocale> localeServiceProvider, Provider<ILogService> logServiceProvider,
      Provider<IApplicationContext> contextProvider,
      Provider<MessageCell.Factory> messageCellFactoryProvider,
      Provider<PinCarousel> pinCarouselPanelProvider,
      Provider<FlowlessView.Factory> flowlessViewFactoryProvider) {
    return new ClientUserCloudChatController_Factory(localeServiceProvider, logServiceProvider, contextProvider, messageCellFactoryProvider, pinCarouselPanelProvider, flowlessViewFactoryProvider);
  }

  /**
   * Argument order must match the controller constructor. Adding a dependency needs a new field, a
   * new constructor and create parameter, and a get() call in get.
   */
  public static ClientUserCloudChatController newInstance(
      ClientUserCloudChatFragment clientUserCloudChatFragment, ILocale localeService,
      ILogService logService, IApplicationContext context,
      MessageCell.Factory messageCellFactory, PinCarousel pinCarouselPanel,
      FlowlessView.Factory flowlessViewFactory) {
    return new ClientUserCloudChatController(clientUserCloudChatFragment, localeService, logService, context, messageCellFactory, pinCarouselPanel, flowlessViewFactory);
  }
}
