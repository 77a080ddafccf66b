/*
 * Adapts SideInfoReceivedLineController_Factory to the SideInfoReceivedLineController.Factory
 * interface, so callers supply only the fragment. Both static methods wrap one new adapter in
 * InstanceFactory, which hands back that same adapter on each get. One returns a javax.inject
 * Provider and the other Dagger's internal Provider.
 */
package com.fenteno.desktop.chat.side.childs.receivedline.controller;

import com.fenteno.desktop.chat.side.childs.receivedline.fragment.SideInfoReceivedLineFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SideInfoReceivedLineController_Factory_Impl implements SideInfoReceivedLineController.Factory {
  private final SideInfoReceivedLineController_Factory delegateFactory;

  SideInfoReceivedLineController_Factory_Impl(
      SideInfoReceivedLineController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoReceivedLineController create(
      SideInfoReceivedLineFragment sideInfoReceivedLineFragment) {
    // Forwards the fragment unchanged; the delegate fills in the container and the locale service.
    return delegateFactory.get(sideInfoReceivedLineFragment);
  }

  public static Provider<SideInfoReceivedLineController.Factory> create(
      SideInfoReceivedLineController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoReceivedLineController_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideInfoReceivedLineController.Factory> createFactoryProvider(
      SideInfoReceivedLineController_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoReceivedLineController_Factory_Impl(delegateFactory));
  }
}
