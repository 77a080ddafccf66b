/*
 * Sets the preferenceInteractor field on an existing RichInputField from a provider stored at
 * construction. RichInputField_Factory calls the static injectPreferenceInteractor right after the
 * constructor, so both paths write the field the same way.
 */
package com.fenteno.desktop.ui.custom.controls.inputfield;

import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RichInputField_MembersInjector implements MembersInjector<RichInputField> {
  // Read again on each injectMembers call, so injecting the same object twice may replace the
  // field with a different instance, depending on the provider.
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  public RichInputField_MembersInjector(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
  }

  public static MembersInjector<RichInputField> create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider) {
    return new RichInputField_MembersInjector(preferenceInteractorProvider);
  }

  @Override
  public void injectMembers(RichInputField instance) {
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
  }

  // Direct assignment with no check, so the field must be visible from this package and a null
  // argument is stored as is.
  @InjectedFieldSignature("com.fenteno.desktop.ui.custom.controls.inputfield.RichInputField.preferenceInteractor")
  public static void injectPreferenceInteractor(RichInputField instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }
}
