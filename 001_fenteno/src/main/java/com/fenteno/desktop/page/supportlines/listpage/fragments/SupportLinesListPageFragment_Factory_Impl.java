/*
 * Adapts the provider-based factory to the SupportLinesListPageFragment.Factory interface, so
 * callers ask for a fragment with only a chat navigator and the delegate supplies the rest.
 */
package com.fenteno.desktop.page.supportlines.listpage.fragments;

import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SupportLinesListPageFragment_Factory_Impl implements SupportLinesListPageFragment.Factory {
  private final SupportLinesListPageFragment_Factory delegateFactory;

  SupportLinesListPageFragment_Factory_Impl(SupportLinesListPageFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Every call forwards to the delegate's get, so each call yields a new fragment.
   */
  @Override
  public SupportLinesListPageFragment create(IChatNavigator chatNavigator) {
    return delegateFactory.get(chatNavigator);
  }

  public static Provider<SupportLinesListPageFragment.Factory> create(
      SupportLinesListPageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SupportLinesListPageFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Same as create, except that the result is typed as Dagger's own Provider instead of
   * javax.inject.Provider. Both wrap a single adapter that is handed out on every lookup.
   */
  public static dagger.internal.Provider<SupportLinesListPageFragment.Factory> createFactoryProvider(
      SupportLinesListPageFragment_Factory delegateFactory) {
    return InstanceFactory.create(new SupportLinesListPageFragment_Factory_Impl(delegateFactory));
  }
}
