/*
 * Builds TicketNavigator instances from a parent stage, root navigator and chat navigator given by
 * the caller, plus a TicketStage.Factory taken from a stored provider. create stores the provider,
 * get resolves it on each call, and newInstance runs the constructor.
 */
package com.fenteno.desktop.ticketpage.navigation;

import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.ticket.details.stage.TicketStage;
import com.fenteno.desktop.ui.navigation.IRootNavigator;
import com.fenteno.desktop.ui.stages.ParentStage;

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
public final class TicketNavigator_Factory {
  private final Provider<TicketStage.Factory> ticketStageFactoryProvider;

  private TicketNavigator_Factory(Provider<TicketStage.Factory> ticketStageFactoryProvider) {
    this.ticketStageFactoryProvider = ticketStageFactoryProvider;
  }

  public TicketNavigator get(ParentStage<?> stage, IRootNavigator rootNavigator,
      IChatNavigator chatNavigator) {
    // The ticket stage factory provider is asked again on every call, and a new navigator is
    // returned each time.
    return newInstance(stage, rootNavigator, chatNavigator, ticketStageFactoryProvider.get());
  }

  public static TicketNavigator_Factory create(
      Provider<TicketStage.Factory> ticketStageFactoryProvider) {
    return new TicketNavigator_Factory(ticketStageFactoryProvider);
  }

  // Arguments go to the TicketNavigator constructor in this exact order, with the stage factory
  // last.
  public static TicketNavigator newInstance(ParentStage<?> stage, IRootNavigator rootNavigator,
      IChatNavigator chatNavigator, TicketStage.Factory ticketStageFactory) {
    return new TicketNavigator(stage, rootNavigator, chatNavigator, ticketStageFactory);
  }
}
