/*
 * Supplies IDateTimeUtils to Dagger by asking the context provider for an IApplicationContext on
 * each get call and handing it to the module's provideDateTimeUtils method. create builds the
 * factory from a module and a context provider, and the static provideDateTimeUtils makes the
 * module call and rejects a null result.
 */
package com.fenteno.desktop.di.modules.utils;

import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.UtilsScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UtilsProviderModule_ProvideDateTimeUtilsFactory implements Factory<IDateTimeUtils> {
  private final UtilsProviderModule module;

  private final Provider<IApplicationContext> contextProvider;

  private UtilsProviderModule_ProvideDateTimeUtilsFactory(UtilsProviderModule module,
      Provider<IApplicationContext> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IDateTimeUtils get() {
    // The context is fetched on every call, not once when the factory is built.
    return provideDateTimeUtils(module, contextProvider.get());
  }

  public static UtilsProviderModule_ProvideDateTimeUtilsFactory create(UtilsProviderModule module,
      Provider<IApplicationContext> contextProvider) {
    return new UtilsProviderModule_ProvideDateTimeUtilsFactory(module, contextProvider);
  }

  public static IDateTimeUtils provideDateTimeUtils(UtilsProviderModule instance,
      IApplicationContext context) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never get null.
    return Preconditions.checkNotNullFromProvides(instance.provideDateTimeUtils(context));
  }
}
