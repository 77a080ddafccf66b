/*
 * Adapts JoinPanelFragment_Factory to the JoinPanelFragment.Factory interface: create(recipientID)
 * forwards straight to the delegate's get. Both static methods wrap a single new adapter in an
 * InstanceFactory, which hands back that same adapter on every lookup. They differ only in the
 * Provider type they return: javax.inject or Dagger's own.
 */
package com.fenteno.media.ui.joinpanel.fragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class JoinPanelFragment_Factory_Impl implements JoinPanelFragment.Factory {
  private final JoinPanelFragment_Factory delegateFactory;

  JoinPanelFragment_Factory_Impl(JoinPanelFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public JoinPanelFragment create(String recipientID) {
    return delegateFactory.get(recipientID);
  }

  public static Provider<JoinPanelFragment.Factory> create(
      JoinPanelFragment_Factory delegateFactory) {
    return InstanceFactory.create(new JoinPanelFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<JoinPanelFragment.Factory> createFactoryProvider(
      JoinPanelFragment_Factory delegateFactory) {
    return InstanceFactory.create(new JoinPanelFragment_Factory_Impl(delegateFactory));
  }
}
