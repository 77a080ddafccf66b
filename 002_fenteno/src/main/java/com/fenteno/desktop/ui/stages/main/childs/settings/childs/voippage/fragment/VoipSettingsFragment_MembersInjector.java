/*
 * Fills the preference and media interactor fields of a VoipSettingsFragment with the same Dagger
 * MembersInjector pattern. Two stored providers are read on each injectMembers call, and their
 * values go to static setters that assign the fragment's fields directly.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.voippage.fragment;

import com.fenteno.desktop.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class VoipSettingsFragment_MembersInjector implements MembersInjector<VoipSettingsFragment> {
  /**
   * Held for the injector's lifetime and queried once per injected fragment, never during
   * construction.
   */
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  public VoipSettingsFragment_MembersInjector(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.mediaInteractorProvider = mediaInteractorProvider;
  }

  public static MembersInjector<VoipSettingsFragment> create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider) {
    return new VoipSettingsFragment_MembersInjector(preferenceInteractorProvider, mediaInteractorProvider);
  }

  /**
   * The preference interactor is fetched and assigned before the media one, so a failure in the
   * media provider leaves the preference field already set.
   */
  @Override
  public void injectMembers(VoipSettingsFragment instance) {
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectMediaInteractor(instance, mediaInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.voippage.fragment.VoipSettingsFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(VoipSettingsFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }

  /**
   * Writes the field with a plain assignment, so it overwrites any earlier value and performs no
   * null check.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.voippage.fragment.VoipSettingsFragment.mediaInteractor")
  public static void injectMediaInteractor(VoipSettingsFragment instance,
      IMediaInteractor mediaInteractor) {
    instance.mediaInteractor = mediaInteractor;
  }
}
