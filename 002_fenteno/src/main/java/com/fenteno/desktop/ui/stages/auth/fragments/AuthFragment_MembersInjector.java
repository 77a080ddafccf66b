/*
 * Wires four interactors into an AuthFragment: auth, link, profile and local preference. The
 * constructor or the static create factory captures one provider per dependency. injectMembers
 * then asks each provider for an object, always in that order, and hands it to the matching static
 * inject method, which assigns the fragment's field directly. Those static methods can also be
 * called alone to replace a single field on an existing fragment.
 */
package com.fenteno.desktop.ui.stages.auth.fragments;

import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class AuthFragment_MembersInjector implements MembersInjector<AuthFragment> {
  /**
   * All four providers are final and are asked again on each injectMembers call rather than cached
   * here.
   */
  private final Provider<IAuthInteractor> authInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IProfileInteractor> profileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  /**
   * No argument is checked for null; a missing provider shows up only as a NullPointerException
   * when injectMembers reaches it.
   */
  public AuthFragment_MembersInjector(Provider<IAuthInteractor> authInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider) {
    this.authInteractorProvider = authInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.profileInteractorProvider = profileInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
  }

  public static MembersInjector<AuthFragment> create(
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider) {
    return new AuthFragment_MembersInjector(authInteractorProvider, linkInteractorProvider, profileInteractorProvider, preferenceInteractorProvider);
  }

  @Override
  public void injectMembers(AuthFragment instance) {
    // Steps run in the order auth, link, profile, preference. If, say, the profile provider
    // throws, auth and link are already set on the fragment, while profile and preference keep
    // whatever they held before.
    injectAuthInteractor(instance, authInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
    injectProfileInteractor(instance, profileInteractorProvider.get());
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment.authInteractor")
  public static void injectAuthInteractor(AuthFragment instance, IAuthInteractor authInteractor) {
    // Like the other three setters, this writes whatever it is given, null included, and compiles
    // only because the field is not private.
    instance.authInteractor = authInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment.linkInteractor")
  public static void injectLinkInteractor(AuthFragment instance, ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment.profileInteractor")
  public static void injectProfileInteractor(AuthFragment instance,
      IProfileInteractor profileInteractor) {
    instance.profileInteractor = profileInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.fragments.AuthFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(AuthFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }
}
