/*
 * Implements AuthStage.Factory by forwarding each create call to AuthStage_Factory.get, so callers
 * pass only the navigator, fragment choice and credential while the delegate supplies the injected
 * services.
 */
package com.fenteno.desktop.auth.stages;

import com.fenteno.desktop.auth.fragments.AuthFragment;
import com.fenteno.desktop.ui.navigation.IRootNavigator;
import com.fenteno.desktop.ui.stages.models.AuthCredential;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthStage_Factory_Impl implements AuthStage.Factory {
  private final AuthStage_Factory delegateFactory;

  AuthStage_Factory_Impl(AuthStage_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AuthStage create(IRootNavigator rootNavigator, AuthFragment.AuthFragments authFragment,
      AuthCredential authCredential) {
    return delegateFactory.get(rootNavigator, authFragment, authCredential);
  }

  public static Provider<AuthStage.Factory> create(AuthStage_Factory delegateFactory) {
    return InstanceFactory.create(new AuthStage_Factory_Impl(delegateFactory));
  }

  // Returns the same kind of wrapper as create but typed as Dagger's internal Provider; each call
  // builds a new adapter around the given delegate.
  public static dagger.internal.Provider<AuthStage.Factory> createFactoryProvider(
      AuthStage_Factory delegateFactory) {
    return InstanceFactory.create(new AuthStage_Factory_Impl(delegateFactory));
  }
}
