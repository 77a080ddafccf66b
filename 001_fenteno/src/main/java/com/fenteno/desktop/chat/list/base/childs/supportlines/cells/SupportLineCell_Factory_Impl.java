/*
 * Adapts SupportLineCell_Factory to the SupportLineCell.Factory interface. create() forwards to
 * the delegate's get, so each call builds a new cell. The static methods wrap one adapter in an
 * InstanceFactory, whose provider returns that same adapter every time.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.cells;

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
public final class SupportLineCell_Factory_Impl implements SupportLineCell.Factory {
  private final SupportLineCell_Factory delegateFactory;

  SupportLineCell_Factory_Impl(SupportLineCell_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SupportLineCell create() {
    return delegateFactory.get();
  }

  public static Provider<SupportLineCell.Factory> create(SupportLineCell_Factory delegateFactory) {
    return InstanceFactory.create(new SupportLineCell_Factory_Impl(delegateFactory));
  }

  // Gives the same wrapping as create, typed as Dagger's own Provider. Each call makes a separate
  // adapter over the shared delegate.
  public static dagger.internal.Provider<SupportLineCell.Factory> createFactoryProvider(
      SupportLineCell_Factory delegateFactory) {
    return InstanceFactory.create(new SupportLineCell_Factory_Impl(delegateFactory));
  }
}
