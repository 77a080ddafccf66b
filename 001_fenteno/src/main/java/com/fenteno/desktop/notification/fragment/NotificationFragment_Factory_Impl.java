/*
 * Exposes NotificationFragment_Factory through the NotificationFragment.Factory interface, so
 * callers pass only the navigation, ticket navigator, window-state service and chat navigator, and
 * the delegate adds the twelve injected dependencies.
 */
package com.fenteno.desktop.notification.fragment;

import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.notification.navigator.INotificationNavigation;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotificationFragment_Factory_Impl implements NotificationFragment.Factory {
  private final NotificationFragment_Factory delegateFactory;

  NotificationFragment_Factory_Impl(NotificationFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Forwards the four arguments unchanged and in order to the delegate's get, which resolves the
  // providers during this call.
  @Override
  public NotificationFragment create(INotificationNavigation navigation,
      ITicketNavigator ticketNavigation, IAgentWindowStateService agentWindowStateService,
      IChatNavigator chatNavigator) {
    return delegateFactory.get(navigation, ticketNavigation, agentWindowStateService, chatNavigator);
  }

  // Each static method wraps one new adapter in an InstanceFactory that returns that same adapter
  // on every get; one returns the javax.inject Provider type, the other the dagger.internal one.
  public static Provider<NotificationFragment.Factory> create(
      NotificationFragment_Factory delegateFactory) {
    return InstanceFactory.create(new NotificationFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<NotificationFragment.Factory> createFactoryProvider(
      NotificationFragment_Factory delegateFactory) {
    return InstanceFactory.create(new NotificationFragment_Factory_Impl(delegateFactory));
  }
}
