/*
 * Adapts ConferenceSideFilesFragment_Factory to the ConferenceSideFilesFragment.Factory interface
 * by forwarding each create call to the wrapped factory's get. Both static methods wrap one new
 * adapter in an InstanceFactory, which returns that same adapter on every get. They differ only in
 * whether the result is typed as javax.inject.Provider or as dagger.internal.Provider.
 */
package com.fenteno.desktop.chat.side.childs.files.fragment.childs;

import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ConferenceSideFilesFragment_Factory_Impl implements ConferenceSideFilesFragment.Factory {
  private final ConferenceSideFilesFragment_Factory delegateFactory;

  ConferenceSideFilesFragment_Factory_Impl(ConferenceSideFilesFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ConferenceSideFilesFragment create(String chatId, IChatNavigator navigator) {
    // Passes the two arguments through in the same order, with no checks or defaults added.
    return delegateFactory.get(chatId, navigator);
  }

  public static Provider<ConferenceSideFilesFragment.Factory> create(
      ConferenceSideFilesFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceSideFilesFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ConferenceSideFilesFragment.Factory> createFactoryProvider(
      ConferenceSideFilesFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ConferenceSideFilesFragment_Factory_Impl(delegateFactory));
  }
}
