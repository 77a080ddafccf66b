/*
 * Adapts AuthFragmentNavigator_Factory to the AuthFragmentNavigator.Factory interface, so code
 * asks for a navigator with only the parent stage and root navigator while the delegate fills in
 * the browser factory.
 */
package com.fenteno.desktop.auth.navigator;

import com.fenteno.desktop.ui.navigation.IRootNavigator;
import com.fenteno.desktop.ui.stages.ParentStage;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthFragmentNavigator_Factory_Impl implements AuthFragmentNavigator.Factory {
  private final AuthFragmentNavigator_Factory delegateFactory;

  AuthFragmentNavigator_Factory_Impl(AuthFragmentNavigator_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AuthFragmentNavigator create(ParentStage<?> parentStage, IRootNavigator rootNavigator) {
    return delegateFactory.get(parentStage, rootNavigator);
  }

  public static Provider<AuthFragmentNavigator.Factory> create(
      AuthFragmentNavigator_Factory delegateFactory) {
    return InstanceFactory.create(new AuthFragmentNavigator_Factory_Impl(delegateFactory));
  }

  // Builds the same wrapper as create; the two differ only in which Provider type they return,
  // javax.inject or Dagger's internal one, so callers expecting either type can obtain the
  // interface.
  public static dagger.internal.Provider<AuthFragmentNavigator.Factory> createFactoryProvider(
      AuthFragmentNavigator_Factory delegateFactory) {
    return InstanceFactory.create(new AuthFragmentNavigator_Factory_Impl(delegateFactory));
  }
}
