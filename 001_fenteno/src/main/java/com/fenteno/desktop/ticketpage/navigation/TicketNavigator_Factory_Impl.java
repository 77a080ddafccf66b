/*
 * Implements TicketNavigator.Factory by passing each create call's stage and navigators to a
 * TicketNavigator_Factory, which adds the TicketStage.Factory. The static methods wrap one adapter
 * in an InstanceFactory, so its provider returns that adapter on every get.
 */
package com.fenteno.desktop.ticketpage.navigation;

import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.ui.navigation.IRootNavigator;
import com.fenteno.desktop.ui.stages.ParentStage;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TicketNavigator_Factory_Impl implements TicketNavigator.Factory {
  private final TicketNavigator_Factory delegateFactory;

  TicketNavigator_Factory_Impl(TicketNavigator_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TicketNavigator create(ParentStage<?> stage, IRootNavigator rootNavigator,
      IChatNavigator chatNavigator) {
    // Arguments keep their order, and the delegate builds a new navigator on each call.
    return delegateFactory.get(stage, rootNavigator, chatNavigator);
  }

  public static Provider<TicketNavigator.Factory> create(TicketNavigator_Factory delegateFactory) {
    return InstanceFactory.create(new TicketNavigator_Factory_Impl(delegateFactory));
  }

  // Returns the same kind of adapter as create, typed as Dagger's internal Provider.
  public static dagger.internal.Provider<TicketNavigator.Factory> createFactoryProvider(
      TicketNavigator_Factory delegateFactory) {
    return InstanceFactory.create(new TicketNavigator_Factory_Impl(delegateFactory));
  }
}
