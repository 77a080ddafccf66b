/*
 * Provides an IScreenDpiChangeListener built by BaseUiProviderModule from the application context.
 * get() fetches the context from its provider and hands it to the static
 * provideScreenDpiChangeListener. That method calls the module and throws if the listener comes
 * back null.
 */
package com.fenteno.desktop.di.modules.ui;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.BaseUIScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class BaseUiProviderModule_ProvideScreenDpiChangeListenerFactory implements Factory<IScreenDpiChangeListener> {
  private final BaseUiProviderModule module;

  // Kept as a provider so the context is looked up at each get() rather than when the factory is
  // created.
  private final Provider<IApplicationContext> contextProvider;

  private BaseUiProviderModule_ProvideScreenDpiChangeListenerFactory(BaseUiProviderModule module,
      Provider<IApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IScreenDpiChangeListener get() {
    // No listener is cached here, so two get() calls make two module calls.
    return provideScreenDpiChangeListener(module, contextProvider.get());
  }

  public static BaseUiProviderModule_ProvideScreenDpiChangeListenerFactory create(
      BaseUiProviderModule module, Provider<IApplicationContext> contextProvider) {
    return new BaseUiProviderModule_ProvideScreenDpiChangeListenerFactory(module, contextProvider);
  }

  public static IScreenDpiChangeListener provideScreenDpiChangeListener(
      BaseUiProviderModule instance, IApplicationContext context) {
    // The null check makes a null listener from the module fail at this point rather than later,
    // when the listener is used.
    return Preconditions.checkNotNullFromProvides(instance.provideScreenDpiChangeListener(context));
  }
}
