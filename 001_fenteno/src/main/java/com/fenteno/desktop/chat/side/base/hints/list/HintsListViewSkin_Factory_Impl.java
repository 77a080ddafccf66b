/*
 * Adapts HintsListViewSkin_Factory to the HintsListViewSkin.Factory interface: create(control)
 * forwards the list view to the wrapped factory's get(). The static helpers hold one adapter
 * inside InstanceFactory, so all consumers of the returned provider share it. This adapter is what
 * HintsListView_Factory passes to each new HintsListView.
 */
package com.fenteno.desktop.chat.side.base.hints.list;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class HintsListViewSkin_Factory_Impl implements HintsListViewSkin.Factory {
  private final HintsListViewSkin_Factory delegateFactory;

  HintsListViewSkin_Factory_Impl(HintsListViewSkin_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HintsListViewSkin create(HintsListView control) {
    return delegateFactory.get(control);
  }

  public static Provider<HintsListViewSkin.Factory> create(
      HintsListViewSkin_Factory delegateFactory) {
    return InstanceFactory.create(new HintsListViewSkin_Factory_Impl(delegateFactory));
  }

  /**
   * Same adapter as create(HintsListViewSkin_Factory), typed as Dagger's internal Provider instead
   * of javax.inject's.
   */
  public static dagger.internal.Provider<HintsListViewSkin.Factory> createFactoryProvider(
      HintsListViewSkin_Factory delegateFactory) {
    return InstanceFactory.create(new HintsListViewSkin_Factory_Impl(delegateFactory));
  }
}
