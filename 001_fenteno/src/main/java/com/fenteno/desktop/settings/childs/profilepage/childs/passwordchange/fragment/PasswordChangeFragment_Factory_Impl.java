/*
 * Adapts PasswordChangeFragment_Factory to the PasswordChangeFragment.Factory interface, so
 * callers ask for a fragment with only the root page and navigator while the delegate supplies the
 * injected services. Both static methods wrap a new adapter in an InstanceFactory, whose get
 * returns that same adapter every time.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.fragment;

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator;
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment;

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
public final class PasswordChangeFragment_Factory_Impl implements PasswordChangeFragment.Factory {
  private final PasswordChangeFragment_Factory delegateFactory;

  PasswordChangeFragment_Factory_Impl(PasswordChangeFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Forwards straight to the delegate. Each call yields a new fragment, because the delegate's get
  // always ends in a constructor call.
  @Override
  public PasswordChangeFragment create(ProfilePageFragment rootFragment,
      IBasedNavigator navigator) {
    return delegateFactory.get(rootFragment, navigator);
  }

  public static Provider<PasswordChangeFragment.Factory> create(
      PasswordChangeFragment_Factory delegateFactory) {
    return InstanceFactory.create(new PasswordChangeFragment_Factory_Impl(delegateFactory));
  }

  // Same result as create above; only the declared Provider type differs, here Dagger's internal
  // one instead of javax.inject.
  public static dagger.internal.Provider<PasswordChangeFragment.Factory> createFactoryProvider(
      PasswordChangeFragment_Factory delegateFactory) {
    return InstanceFactory.create(new PasswordChangeFragment_Factory_Impl(delegateFactory));
  }
}
