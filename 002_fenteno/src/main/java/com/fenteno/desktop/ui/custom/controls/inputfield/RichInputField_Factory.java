/*
 * Builds RichInputField instances in two steps. First the constructor receives the spell checker
 * and the application context. Then the local preference interactor is written into a field
 * through RichInputField_MembersInjector. All three providers are stored at construction, and each
 * is asked for a value on every get call, so every call yields a new RichInputField.
 */
package com.fenteno.desktop.ui.custom.controls.inputfield;

import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.ui.services.grammar.ISpellCheker;
import com.fenteno.desktop.utils.ApplicationContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RichInputField_Factory implements Factory<RichInputField> {
  private final Provider<ISpellCheker> spellChekerProvider;

  private final Provider<ApplicationContext> contextProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  public RichInputField_Factory(Provider<ISpellCheker> spellChekerProvider,
      Provider<ApplicationContext> contextProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider) {
    this.spellChekerProvider = spellChekerProvider;
    this.contextProvider = contextProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
  }

  @Override
  public RichInputField get() {
    // Constructor injection comes first, so preferenceInteractor is still unset while the
    // RichInputField constructor runs and becomes available only after the next line.
    RichInputField instance = newInstance(spellChekerProvider.get(), contextProvider.get());
    RichInputField_MembersInjector.injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    return instance;
  }

  public static RichInputField_Factory create(Provider<ISpellCheker> spellChekerProvider,
      Provider<ApplicationContext> contextProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider) {
    return new RichInputField_Factory(spellChekerProvider, contextProvider, preferenceInteractorProvider);
  }

  // A plain constructor call with no field injection, so it does not set preferenceInteractor and
  // the caller must inject it separately.
  public static RichInputField newInstance(ISpellCheker spellCheker, ApplicationContext context) {
    return new RichInputField(spellCheker, context);
  }
}
