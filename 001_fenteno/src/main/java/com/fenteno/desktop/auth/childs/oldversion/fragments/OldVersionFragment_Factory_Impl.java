/*
 * Wraps OldVersionFragment_Factory as an OldVersionFragment.Factory, so code injecting the
 * interface can create the fragment from just a root fragment and navigator.
 */
package com.fenteno.desktop.auth.childs.oldversion.fragments;

import com.fenteno.desktop.auth.fragments.AuthFragment;
import com.fenteno.desktop.auth.navigator.IAuthFragmentNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class OldVersionFragment_Factory_Impl implements OldVersionFragment.Factory {
  private final OldVersionFragment_Factory delegateFactory;

  /**
   * Package-private; code outside the package obtains the wrapper through create or
   * createFactoryProvider.
   */
  OldVersionFragment_Factory_Impl(OldVersionFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public OldVersionFragment create(AuthFragment rootFragment, IAuthFragmentNavigator navigator) {
    return delegateFactory.get(rootFragment, navigator);
  }

  public static Provider<OldVersionFragment.Factory> create(
      OldVersionFragment_Factory delegateFactory) {
    // InstanceFactory returns this single wrapper on every get rather than building a new one.
    return InstanceFactory.create(new OldVersionFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Same result as create, declared with Dagger's Provider type.
   */
  public static dagger.internal.Provider<OldVersionFragment.Factory> createFactoryProvider(
      OldVersionFragment_Factory delegateFactory) {
    return InstanceFactory.create(new OldVersionFragment_Factory_Impl(delegateFactory));
  }
}
