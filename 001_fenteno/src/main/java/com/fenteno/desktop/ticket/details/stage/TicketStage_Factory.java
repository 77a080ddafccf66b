/*
 * Builds TicketStage objects from two sources. The caller supplies the values only it knows at
 * runtime: a navigator, ticket, support-line and initiator IDs, a description taken from chat, and
 * two click callbacks. Four dependencies come from providers: application context, log service,
 * locale service and a TicketsFragment factory. get merges both sets and passes them to
 * newInstance, which calls the TicketStage constructor. TicketStage_Factory_Impl wraps an instance
 * of this class to expose it through the TicketStage.Factory interface.
 */
package com.fenteno.desktop.ticket.details.stage;

import com.fenteno.desktop.app.entities.cloud.CloudClientUserEntity;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment;
import com.fenteno.desktop.ui.navigation.IRootNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TicketStage_Factory {
  // These providers cover only the injected dependencies. The per-stage values never pass through
  // the graph and are never stored in this object.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<TicketsFragment.Factory> ticketsFragmentFactoryProvider;

  // Private, so instances come only from create.
  private TicketStage_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider,
      Provider<TicketsFragment.Factory> ticketsFragmentFactoryProvider) {
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.ticketsFragmentFactoryProvider = ticketsFragmentFactoryProvider;
  }

  // Caller arguments are forwarded unchanged, with no null or format checks here, so an empty
  // ticketID or a null callback reaches TicketStage as given. Each call reads all four providers
  // and builds a new TicketStage.
  public TicketStage get(IRootNavigator rootNavigator, String ticketID, String supportLineID,
      String initiatorID, String descriptionFromChat,
      Function2<? super String, ? super CloudClientUserEntity, Unit> onOpenClientChatClick,
      Function1<? super String, Unit> onOpenLineChatClick) {
    // newInstance expects the seven runtime values first and the four injected ones after,
    // matching the TicketStage constructor. Reordering either list would break that match.
    return newInstance(rootNavigator, ticketID, supportLineID, initiatorID, descriptionFromChat, onOpenClientChatClick, onOpenLineChatClick, contextProvider.get(), logServiceProvider.get(), localeServiceProvider.get(), ticketsFragmentFactoryProvider.get());
  }

  public static TicketStage_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider,
      Provider<TicketsFragment.Factory> ticketsFragmentFactoryProvider) {
    return new TicketStage_Factory(contextProvider, logServiceProvider, localeServiceProvider, ticketsFragmentFactoryProvider);
  }

  // Takes every value ready-made, so a TicketStage can be built without any providers.
  public static TicketStage newInstance(IRootNavigator rootNavigator, String ticketID,
      String supportLineID, String initiatorID, String descriptionFromChat,
      Function2<? super String, ? super CloudClientUserEntity, Unit> onOpenClientChatClick,
      Function1<? super String, Unit> onOpenLineChatClick, IApplicationContext context,
      ILogService logService, ILocale localeService, TicketsFragment.Factory ticketsFragmentFactory) {
    return new TicketStage(rootNavigator, ticketID, supportLineID, initiatorID, descriptionFromChat, onOpenClientChatClick, onOpenLineChatClick, context, logService, localeService, ticketsFragmentFactory);
  }
}
