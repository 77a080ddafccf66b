/*
 * Builds the spell checker for the UI scope through UIModule.provideGrammarService, which receives
 * the application context and the locale service, each taken from its own provider. get() resolves
 * both inputs and hands them to the static provideGrammarService, which also serves callers that
 * already hold the two values.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ui.services.grammar.ISpellCheker;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.UIScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UIModule_ProvideGrammarServiceFactory implements Factory<ISpellCheker> {
  private final UIModule module;

  // Providers, not values, so nothing resolves until get() runs.
  private final Provider<ApplicationContext> contextProvider;

  private final Provider<ILocale> localeServiceProvider;

  public UIModule_ProvideGrammarServiceFactory(UIModule module,
      Provider<ApplicationContext> contextProvider, Provider<ILocale> localeServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.localeServiceProvider = localeServiceProvider;
  }

  @Override
  public ISpellCheker get() {
    // Java evaluates arguments left to right, so the context is fetched before the locale service
    // on every call.
    return provideGrammarService(module, contextProvider.get(), localeServiceProvider.get());
  }

  public static UIModule_ProvideGrammarServiceFactory create(UIModule module,
      Provider<ApplicationContext> contextProvider, Provider<ILocale> localeServiceProvider) {
    return new UIModule_ProvideGrammarServiceFactory(module, contextProvider, localeServiceProvider);
  }

  public static ISpellCheker provideGrammarService(UIModule instance,
      ApplicationContext context, ILocale localeService) {
    // A null return from the module makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGrammarService(context, localeService
        ));
  }
}
