/*
 * Implements the no-argument EmptyCall.Factory by delegating create to EmptyCall_Factory.get, so
 * each create returns a new EmptyCall.
 */
package com.fenteno.desktop.core.data.services.callobjectcreater.models;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class EmptyCall_Factory_Impl implements EmptyCall.Factory {
  private final EmptyCall_Factory delegateFactory;

  EmptyCall_Factory_Impl(EmptyCall_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public EmptyCall create() {
    return delegateFactory.get();
  }

  /**
   * Wraps one new adapter in an InstanceFactory that returns it on every get. The
   * createFactoryProvider method differs only in its dagger.internal.Provider return type.
   */
  public static Provider<EmptyCall.Factory> create(EmptyCall_Factory delegateFactory) {
    return InstanceFactory.create(new EmptyCall_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<EmptyCall.Factory> createFactoryProvider(
      EmptyCall_Factory delegateFactory) {
    return InstanceFactory.create(new EmptyCall_Factory_Impl(delegateFactory));
  }
}
