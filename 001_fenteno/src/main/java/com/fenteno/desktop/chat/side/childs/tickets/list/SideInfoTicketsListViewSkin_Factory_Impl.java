/*
 * Adapts SideInfoTicketsListViewSkin_Factory to the SideInfoTicketsListViewSkin.Factory interface,
 * so callers hold the interface and pass only the control. create(control) forwards to the
 * delegate's get. The two static methods each wrap one new adapter in an InstanceFactory, which
 * hands back that same adapter on every get.
 */
package com.fenteno.desktop.chat.side.childs.tickets.list;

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
public final class SideInfoTicketsListViewSkin_Factory_Impl implements SideInfoTicketsListViewSkin.Factory {
  private final SideInfoTicketsListViewSkin_Factory delegateFactory;

  SideInfoTicketsListViewSkin_Factory_Impl(SideInfoTicketsListViewSkin_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SideInfoTicketsListViewSkin create(SideInfoTicketsListView control) {
    return delegateFactory.get(control);
  }

  public static Provider<SideInfoTicketsListViewSkin.Factory> create(
      SideInfoTicketsListViewSkin_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoTicketsListViewSkin_Factory_Impl(delegateFactory));
  }

  // Same as create above, but typed as Dagger's own Provider rather than javax.inject.Provider.
  public static dagger.internal.Provider<SideInfoTicketsListViewSkin.Factory> createFactoryProvider(
      SideInfoTicketsListViewSkin_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoTicketsListViewSkin_Factory_Impl(delegateFactory));
  }
}
