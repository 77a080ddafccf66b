/*
 * Fills the two interactor fields of an OldVersionFragment from providers supplied at
 * construction. A caller builds the injector once through create or the constructor, then calls
 * injectMembers on each fragment, which takes one object from each provider and writes it straight
 * into the fragment's field. The static inject methods do the same for a single field.
 */
package com.fenteno.desktop.ui.stages.auth.childs.oldversion.fragments;

import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class OldVersionFragment_MembersInjector implements MembersInjector<OldVersionFragment> {
  /**
   * Kept for the injector's lifetime and asked again on every injectMembers call; nothing checks
   * it for null, so a null provider fails only there.
   */
  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  public OldVersionFragment_MembersInjector(Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider) {
    this.linkInteractorProvider = linkInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
  }

  public static MembersInjector<OldVersionFragment> create(
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider) {
    return new OldVersionFragment_MembersInjector(linkInteractorProvider, preferenceInteractorProvider);
  }

  @Override
  public void injectMembers(OldVersionFragment instance) {
    // The link interactor is set before the preference one; if the first get throws, the fragment
    // is left with neither field changed.
    injectLinkInteractor(instance, linkInteractorProvider.get());
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.childs.oldversion.fragments.OldVersionFragment.linkInteractor")
  public static void injectLinkInteractor(OldVersionFragment instance,
      ILinkInteractor linkInteractor) {
    // Writing the field directly from this package means the target field cannot be private.
    instance.linkInteractor = linkInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.childs.oldversion.fragments.OldVersionFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(OldVersionFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }
}
