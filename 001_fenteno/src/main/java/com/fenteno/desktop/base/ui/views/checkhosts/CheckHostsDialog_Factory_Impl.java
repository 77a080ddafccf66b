/*
 * Adapts CheckHostsDialog_Factory to the CheckHostsDialog.Factory interface, so code can ask for a
 * dialog with only isAuthMode and a navigator. create hands both straight to the delegate's get,
 * which supplies the remaining four dependencies.
 */
package com.fenteno.desktop.base.ui.views.checkhosts;

import com.fenteno.desktop.base.ui.navigation.IBasedNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CheckHostsDialog_Factory_Impl implements CheckHostsDialog.Factory {
  private final CheckHostsDialog_Factory delegateFactory;

  CheckHostsDialog_Factory_Impl(CheckHostsDialog_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CheckHostsDialog create(boolean isAuthMode, IBasedNavigator navigator) {
    return delegateFactory.get(isAuthMode, navigator);
  }

  // Wraps a new adapter in InstanceFactory, so every get on the returned provider yields that same
  // adapter. The method below differs only in returning the dagger.internal Provider type.
  public static Provider<CheckHostsDialog.Factory> create(CheckHostsDialog_Factory delegateFactory) {
    return InstanceFactory.create(new CheckHostsDialog_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<CheckHostsDialog.Factory> createFactoryProvider(
      CheckHostsDialog_Factory delegateFactory) {
    return InstanceFactory.create(new CheckHostsDialog_Factory_Impl(delegateFactory));
  }
}
