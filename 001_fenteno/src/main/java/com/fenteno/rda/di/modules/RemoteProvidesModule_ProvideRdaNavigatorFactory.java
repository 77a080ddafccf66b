/*
 * Supplies IRdaNavigator bindings by passing a RemoteServiceManager from its provider to
 * RemoteProvidesModule.provideRdaNavigator. The scope metadata tags the binding with RemoteScope,
 * but this factory stores no result: each get calls the module method again.
 */
package com.fenteno.rda.di.modules;

import com.fenteno.rda.managers.RemoteServiceManager;
import com.fenteno.rda.navigation.IRdaNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.rda.di.scopes.RemoteScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RemoteProvidesModule_ProvideRdaNavigatorFactory implements Factory<IRdaNavigator> {
  private final RemoteProvidesModule module;

  private final Provider<RemoteServiceManager> remoteServiceManagerProvider;

  private RemoteProvidesModule_ProvideRdaNavigatorFactory(RemoteProvidesModule module,
      Provider<RemoteServiceManager> remoteServiceManagerProvider) {
    this.module = module;
    this.remoteServiceManagerProvider = remoteServiceManagerProvider;
  }

  @Override
  public IRdaNavigator get() {
    return provideRdaNavigator(module, remoteServiceManagerProvider.get());
  }

  // The constructor is private, so this is the only way to obtain the factory; the module is held
  // directly, not through a provider.
  public static RemoteProvidesModule_ProvideRdaNavigatorFactory create(RemoteProvidesModule module,
      Provider<RemoteServiceManager> remoteServiceManagerProvider) {
    return new RemoteProvidesModule_ProvideRdaNavigatorFactory(module, remoteServiceManagerProvider);
  }

  public static IRdaNavigator provideRdaNavigator(RemoteProvidesModule instance,
      RemoteServiceManager remoteServiceManager) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // a null navigator fails here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideRdaNavigator(remoteServiceManager));
  }
}
