/*
 * Completes an AuthFormFragment by writing seven collaborators into its fields: local preferences,
 * links, the rda and anonymous interactors, auth, updates and profile. The constructor and create
 * only store the seven providers in the order listed. injectMembers then asks each provider for a
 * value and passes it to the matching static inject method, one field at a time. Because injection
 * works on a fragment that is already built, none of these fields are set while its constructor
 * runs. The static methods can also be called alone to set a single field.
 */
package com.fenteno.desktop.ui.stages.auth.childs.form.fragments;

import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;
import com.fenteno.rda.data.interactors.IAnonymousInteractor;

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
public final class AuthFormFragment_MembersInjector implements MembersInjector<AuthFormFragment> {
  // The seven provider fields are final and set once, and each is read again on every
  // injectMembers call.
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<IAnonymousInteractor> anonymousInteractorProvider;

  private final Provider<IAuthInteractor> authInteractorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<IProfileInteractor> profileInteractorProvider;

  // With typed providers, each parameter has a distinct type, so a provider passed in the wrong
  // position fails to compile instead of filling the wrong field.
  public AuthFormFragment_MembersInjector(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IProfileInteractor> profileInteractorProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.anonymousInteractorProvider = anonymousInteractorProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.profileInteractorProvider = profileInteractorProvider;
  }

  // Does the same as the constructor. It holds no state of its own and returns a new injector on
  // each call.
  public static MembersInjector<AuthFormFragment> create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IProfileInteractor> profileInteractorProvider) {
    return new AuthFormFragment_MembersInjector(preferenceInteractorProvider, linkInteractorProvider, rdaInteractorProvider, anonymousInteractorProvider, authInteractorProvider, updateInteractorProvider, profileInteractorProvider);
  }

  @Override
  public void injectMembers(AuthFormFragment instance) {
    // Fields are written in declaration order, preference first and profile last. If one provider
    // throws partway, the earlier fields stay set and the later ones keep their previous values.
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
    injectRdaInteractor(instance, rdaInteractorProvider.get());
    // This is the only collaborator whose interface comes from the com.fenteno.rda.data package
    // rather than the desktop domain interactors.
    injectAnonymousInteractor(instance, anonymousInteractorProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
    injectUpdateInteractor(instance, updateInteractorProvider.get());
    injectProfileInteractor(instance, profileInteractorProvider.get());
  }

  // Each static inject method writes one field by direct assignment with no null check. A null
  // from a caller or provider is stored as is, and a second call replaces the earlier value.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.childs.form.fragments.AuthFormFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(AuthFormFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.childs.form.fragments.AuthFormFragment.linkInteractor")
  public static void injectLinkInteractor(AuthFormFragment instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.childs.form.fragments.AuthFormFragment.rdaInteractor")
  public static void injectRdaInteractor(AuthFormFragment instance, IRdaInteractor rdaInteractor) {
    instance.rdaInteractor = rdaInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.childs.form.fragments.AuthFormFragment.anonymousInteractor")
  public static void injectAnonymousInteractor(AuthFormFragment instance,
      IAnonymousInteractor anonymousInteractor) {
    instance.anonymousInteractor = anonymousInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.childs.form.fragments.AuthFormFragment.authInteractor")
  public static void injectAuthInteractor(AuthFormFragment instance, IAuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.childs.form.fragments.AuthFormFragment.updateInteractor")
  public static void injectUpdateInteractor(AuthFormFragment instance,
      IUpdateInteractor updateInteractor) {
    instance.updateInteractor = updateInteractor;
  }

  // Runs last in injectMembers, so profileInteractor is the final field to be set and is still
  // unset if an earlier provider throws.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.auth.childs.form.fragments.AuthFormFragment.profileInteractor")
  public static void injectProfileInteractor(AuthFormFragment instance,
      IProfileInteractor profileInteractor) {
    instance.profileInteractor = profileInteractor;
  }
}
