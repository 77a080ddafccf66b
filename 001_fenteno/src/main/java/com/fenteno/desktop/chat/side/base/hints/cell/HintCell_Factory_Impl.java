/*
 * Adapts HintCell_Factory to the HintCell.Factory interface by sending create() to the wrapped
 * factory's get(). Both static helpers wrap one adapter in InstanceFactory, so everyone holding
 * that provider shares one adapter object.
 */
package com.fenteno.desktop.chat.side.base.hints.cell;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class HintCell_Factory_Impl implements HintCell.Factory {
  private final HintCell_Factory delegateFactory;

  HintCell_Factory_Impl(HintCell_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public HintCell create() {
    return delegateFactory.get();
  }

  public static Provider<HintCell.Factory> create(HintCell_Factory delegateFactory) {
    return InstanceFactory.create(new HintCell_Factory_Impl(delegateFactory));
  }

  /**
   * Builds the same adapter as create(HintCell_Factory) but returns it as Dagger's own Provider
   * type rather than the javax.inject one.
   */
  public static dagger.internal.Provider<HintCell.Factory> createFactoryProvider(
      HintCell_Factory delegateFactory) {
    return InstanceFactory.create(new HintCell_Factory_Impl(delegateFactory));
  }
}
