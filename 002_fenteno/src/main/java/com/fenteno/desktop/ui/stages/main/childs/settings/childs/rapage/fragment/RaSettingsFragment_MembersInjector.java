/*
 * Fills the six interactor fields of a RaSettingsFragment through Dagger's MembersInjector
 * contract. The constructor or the create factory stores one Provider per dependency. Each
 * injectMembers call asks every provider for a value and hands it to the matching static setter,
 * which assigns the fragment field directly. The injector keeps no state beyond the six final
 * providers, so one injector can serve any number of fragments. The setters write the fields
 * without reflection, so those fields must be visible within this package.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment;

import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.rda.data.interactors.IAnonymousInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class RaSettingsFragment_MembersInjector implements MembersInjector<RaSettingsFragment> {
  /**
   * Six final providers, each read once per injectMembers call. None is checked for null here, so
   * a null provider only surfaces as a NullPointerException once injection runs.
   */
  private final Provider<IAnonymousInteractor> anonymousInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<IAuthInteractor> authInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  /**
   * Stores the providers as given without calling them, so no dependency is resolved until
   * injectMembers runs.
   */
  public RaSettingsFragment_MembersInjector(
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    this.anonymousInteractorProvider = anonymousInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
  }

  /**
   * Returns a new injector on each call. Two injectors built from the same providers behave alike,
   * since they hold no other state.
   */
  public static MembersInjector<RaSettingsFragment> create(
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    return new RaSettingsFragment_MembersInjector(anonymousInteractorProvider, preferenceInteractorProvider, rdaInteractorProvider, updateInteractorProvider, authInteractorProvider, xmppInteractorProvider);
  }

  /**
   * Resolves and assigns the fields in a fixed order, anonymous first and xmpp last. If one
   * provider's get throws, the fields before it stay set and those after it keep their previous
   * values. Calling this again on the same fragment overwrites all six fields with fresh get
   * results.
   */
  @Override
  public void injectMembers(RaSettingsFragment instance) {
    injectAnonymousInteractor(instance, anonymousInteractorProvider.get());
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectRdaInteractor(instance, rdaInteractorProvider.get());
    injectUpdateInteractor(instance, updateInteractorProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
  }

  /**
   * Each static setter can be called alone, for example in a test, to place one dependency without
   * building the injector. The annotation records the fully qualified field it writes.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment.RaSettingsFragment.anonymousInteractor")
  public static void injectAnonymousInteractor(RaSettingsFragment instance,
      IAnonymousInteractor anonymousInteractor) {
    instance.anonymousInteractor = anonymousInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment.RaSettingsFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(RaSettingsFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment.RaSettingsFragment.rdaInteractor")
  public static void injectRdaInteractor(RaSettingsFragment instance, IRdaInteractor rdaInteractor) {
    instance.rdaInteractor = rdaInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment.RaSettingsFragment.updateInteractor")
  public static void injectUpdateInteractor(RaSettingsFragment instance,
      IUpdateInteractor updateInteractor) {
    instance.updateInteractor = updateInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment.RaSettingsFragment.authInteractor")
  public static void injectAuthInteractor(RaSettingsFragment instance,
      IAuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }

  /**
   * Last of the six setters; like the others it accepts null and stores it unchanged.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.rapage.fragment.RaSettingsFragment.xmppInteractor")
  public static void injectXmppInteractor(RaSettingsFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }
}
