/*
 * Supplies the IRootNavigator for RemoteScope by calling the module's no-argument
 * provideRootNavigator on every get, with no provider dependencies and no cached result.
 */
package com.fenteno.rda.di.modules;

import com.fenteno.desktop.ui.navigation.IRootNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.rda.di.scopes.RemoteScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteProvidesModule_ProvideRootNavigatorFactory implements Factory<IRootNavigator> {
  private final RemoteProvidesModule module;

  private RemoteProvidesModule_ProvideRootNavigatorFactory(RemoteProvidesModule module) {
    this.module = module;
  }

  @Override
  public IRootNavigator get() {
    return provideRootNavigator(module);
  }

  public static RemoteProvidesModule_ProvideRootNavigatorFactory create(RemoteProvidesModule module) {
    return new RemoteProvidesModule_ProvideRootNavigatorFactory(module);
  }

  // Static so a caller holding the module can get the navigator without a factory; a null from the
  // module raises NullPointerException here.
  public static IRootNavigator provideRootNavigator(RemoteProvidesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideRootNavigator());
  }
}
