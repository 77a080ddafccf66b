/*
 * Builds TicketStage objects by joining per-stage values supplied by the caller (navigator, ticket
 * and line identifiers, flags and callbacks) with four services drawn from injected providers. A
 * factory is obtained through create, which stores the providers, and each get call then reads
 * every provider once and passes the services on through newInstance. TicketStage_Factory_Impl
 * wraps this class to expose it as TicketStage.Factory. One of the services is a
 * TicketsFragment.Factory, so each stage is handed the means to build its own ticket fragments.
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
  // The providers are kept unresolved and read only inside get. Each stage therefore receives
  // whatever the providers return at that moment, not values fixed when this factory was built.
  private final Provider<IApplicationContext> contextProvider;

  private final Provider<ILogService> logServiceProvider;

  private final Provider<ILocale> localeServiceProvider;

  private final Provider<TicketsFragment.Factory> ticketsFragmentFactoryProvider;

  // Private, so create is the only way to obtain an instance.
  private TicketStage_Factory(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider,
      Provider<TicketsFragment.Factory> ticketsFragmentFactoryProvider) {
    this.contextProvider = contextProvider;
    this.logServiceProvider = logServiceProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.ticketsFragmentFactoryProvider = ticketsFragmentFactoryProvider;
  }

  // Caller values pass through unchanged, and the four services are resolved once per call. Two
  // calls with the same arguments give two distinct TicketStage objects, possibly sharing services
  // if the providers return the same instance.
  public TicketStage get(IRootNavigator rootNavigator, String ticketID, String supportLineID,
      String initiatorID, String descriptionFromChat, boolean isNeedSaveTemplate,
      Function2<? super String, ? super CloudClientUserEntity, Unit> onOpenClientChatClick,
      Function1<? super String, Unit> onOpenLineChatClick, boolean openedFromClientChat,
      Function1<? super String, Unit> onTicketSavedAndClosed) {
    // Argument order must match newInstance exactly. Four Strings run in a row (ticketID,
    // supportLineID, initiatorID, descriptionFromChat), as do two Function1 callbacks, so a swap
    // would still compile and silently mix up identifiers or handlers.
    return newInstance(rootNavigator, ticketID, supportLineID, initiatorID, descriptionFromChat, isNeedSaveTemplate, onOpenClientChatClick, onOpenLineChatClick, openedFromClientChat, onTicketSavedAndClosed, contextProvider.get(), logServiceProvider.get(), localeServiceProvider.get(), ticketsFragmentFactoryProvider.get());
  }

  // Static entry point that captures the four providers without calling any of them.
  public static TicketStage_Factory create(Provider<IApplicationContext> contextProvider,
      Provider<ILogService> logServiceProvider, Provider<ILocale> localeServiceProvider,
      Provider<TicketsFragment.Factory> ticketsFragmentFactoryProvider) {
    return new TicketStage_Factory(contextProvider, logServiceProvider, localeServiceProvider, ticketsFragmentFactoryProvider);
  }

  // Builds a stage directly from already resolved services, skipping the providers entirely. The
  // ten caller values come first and the four services last, the same order TicketStage's
  // constructor expects.
  public static TicketStage newInstance(IRootNavigator rootNavigator, String ticketID,
      String supportLineID, String initiatorID, String descriptionFromChat,
      boolean isNeedSaveTemplate,
      Function2<? super String, ? super CloudClientUserEntity, Unit> onOpenClientChatClick,
      Function1<? super String, Unit> onOpenLineChatClick, boolean openedFromClientChat,
      Function1<? super String, Unit> onTicketSavedAndClosed, IApplicationContext context,
      ILogService logService, ILocale localeService,
      TicketsFragment.Factory ticketsFragmentFactory) {
    return new TicketStage(rootNavigator, ticketID, supportLineID, initiatorID, descriptionFromChat, isNeedSaveTemplate, onOpenClientChatClick, onOpenLineChatClick, openedFromClientChat, onTicketSavedAndClosed, context, logService, localeService, ticketsFragmentFactory);
  }
}
