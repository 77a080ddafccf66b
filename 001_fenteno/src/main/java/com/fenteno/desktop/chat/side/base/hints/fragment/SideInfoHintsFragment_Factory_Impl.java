/*
 * Lets callers that know only SideInfoHintsFragment.Factory create fragments: create(messageId,
 * onHintsCountChange) forwards both arguments unchanged to the wrapped factory's get(). The static
 * helpers build one adapter around the given factory and hold it in InstanceFactory, so every use
 * of the returned provider yields that same adapter. The two helpers differ only in returning the
 * javax.inject or Dagger Provider type.
 */
package com.fenteno.desktop.chat.side.base.hints.fragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

@DaggerGenerated
public final class SideInfoHintsFragment_Factory_Impl implements SideInfoHintsFragment.Factory {
  private final SideInfoHintsFragment_Factory delegateFactory;

  SideInfoHintsFragment_Factory_Impl(SideInfoHintsFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * The callback's wildcard types let it accept a function typed on supertypes of String and
   * Integer.
   */
  @Override
  public SideInfoHintsFragment create(String messageId,
      Function2<? super String, ? super Integer, Unit> onHintsCountChange) {
    return delegateFactory.get(messageId, onHintsCountChange);
  }

  public static Provider<SideInfoHintsFragment.Factory> create(
      SideInfoHintsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoHintsFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<SideInfoHintsFragment.Factory> createFactoryProvider(
      SideInfoHintsFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SideInfoHintsFragment_Factory_Impl(delegateFactory));
  }
}
