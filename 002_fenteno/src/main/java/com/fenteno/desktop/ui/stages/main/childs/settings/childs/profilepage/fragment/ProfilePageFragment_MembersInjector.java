/*
 * Fills the profile, local preference and xmpp interactor fields of a ProfilePageFragment under
 * Dagger's MembersInjector contract. The three providers are fixed at construction. Each
 * injectMembers call resolves them with get, one at a time, and writes each result through a
 * static setter that targets one field. Those setters may also be called alone to set just one
 * field.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment;

import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ProfilePageFragment_MembersInjector implements MembersInjector<ProfilePageFragment> {
  /**
   * Held as a provider rather than a value, so nothing is looked up until injectMembers runs.
   */
  private final Provider<IProfileInteractor> profileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> localPreferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  public ProfilePageFragment_MembersInjector(
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILocalPreferenceInteractor> localPreferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    this.profileInteractorProvider = profileInteractorProvider;
    this.localPreferenceInteractorProvider = localPreferenceInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
  }

  public static MembersInjector<ProfilePageFragment> create(
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILocalPreferenceInteractor> localPreferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    // Equivalent to calling the constructor, and offers the same static entry point as the other
    // injectors' create methods.
    return new ProfilePageFragment_MembersInjector(profileInteractorProvider, localPreferenceInteractorProvider, xmppInteractorProvider);
  }

  @Override
  public void injectMembers(ProfilePageFragment instance) {
    // The order matters on failure: if localPreferenceInteractorProvider.get throws,
    // profileInteractor is already set and xmppInteractor is not.
    injectProfileInteractor(instance, profileInteractorProvider.get());
    injectLocalPreferenceInteractor(instance, localPreferenceInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment.ProfilePageFragment.profileInteractor")
  public static void injectProfileInteractor(ProfilePageFragment instance,
      IProfileInteractor profileInteractor) {
    instance.profileInteractor = profileInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment.ProfilePageFragment.localPreferenceInteractor")
  public static void injectLocalPreferenceInteractor(ProfilePageFragment instance,
      ILocalPreferenceInteractor localPreferenceInteractor) {
    instance.localPreferenceInteractor = localPreferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment.ProfilePageFragment.xmppInteractor")
  public static void injectXmppInteractor(ProfilePageFragment instance,
      IXmppInteractor xmppInteractor) {
    // There is no check against the current value, so a repeat call simply overwrites
    // xmppInteractor.
    instance.xmppInteractor = xmppInteractor;
  }
}
