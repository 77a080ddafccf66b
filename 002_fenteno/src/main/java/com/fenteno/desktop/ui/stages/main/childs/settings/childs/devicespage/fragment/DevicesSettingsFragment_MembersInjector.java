/*
 * Wires seven dependencies into a DevicesSettingsFragment: the current-user repository and the
 * xmpp, anonymous, QR code, app events, link and local preference interactors. Each dependency
 * arrives as a Provider at construction. Later, injectMembers draws one value from each provider
 * and stores it through a static per-field setter that assigns the fragment's field directly. This
 * class holds only the providers and asks every one of them again on each injectMembers call.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment;

import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.qrcode.IQrCodeInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.rda.data.interactors.IAnonymousInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class DevicesSettingsFragment_MembersInjector implements MembersInjector<DevicesSettingsFragment> {
  /**
   * All seven provider fields are final and set only in the constructor, so a given injector
   * always draws from the same sources.
   */
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IAnonymousInteractor> anonymousInteractorProvider;

  private final Provider<IQrCodeInteractor> qrCodeInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferencesInteractorProvider;

  /**
   * Each of the seven parameters has a different provider type, so passing them in the wrong order
   * fails to compile rather than cross-wiring fields.
   */
  public DevicesSettingsFragment_MembersInjector(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<IQrCodeInteractor> qrCodeInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferencesInteractorProvider) {
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.anonymousInteractorProvider = anonymousInteractorProvider;
    this.qrCodeInteractorProvider = qrCodeInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.preferencesInteractorProvider = preferencesInteractorProvider;
  }

  /**
   * Factory that forwards all seven providers unchanged to the constructor and exposes the result
   * only as a MembersInjector.
   */
  public static MembersInjector<DevicesSettingsFragment> create(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAnonymousInteractor> anonymousInteractorProvider,
      Provider<IQrCodeInteractor> qrCodeInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferencesInteractorProvider) {
    return new DevicesSettingsFragment_MembersInjector(currentUserRepositoryProvider, xmppInteractorProvider, anonymousInteractorProvider, qrCodeInteractorProvider, appEventsInteractorProvider, linkInteractorProvider, preferencesInteractorProvider);
  }

  @Override
  public void injectMembers(DevicesSettingsFragment instance) {
    injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectAnonymousInteractor(instance, anonymousInteractorProvider.get());
    injectQrCodeInteractor(instance, qrCodeInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
    injectPreferencesInteractor(instance, preferencesInteractorProvider.get());
  }

  /**
   * Each static setter from here on assigns one fragment field with no null check, and its
   * annotation records that field's fully qualified name.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment.DevicesSettingsFragment.currentUserRepository")
  public static void injectCurrentUserRepository(DevicesSettingsFragment instance,
      ICurrentUserRepository currentUserRepository) {
    instance.currentUserRepository = currentUserRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment.DevicesSettingsFragment.xmppInteractor")
  public static void injectXmppInteractor(DevicesSettingsFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment.DevicesSettingsFragment.anonymousInteractor")
  public static void injectAnonymousInteractor(DevicesSettingsFragment instance,
      IAnonymousInteractor anonymousInteractor) {
    instance.anonymousInteractor = anonymousInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment.DevicesSettingsFragment.qrCodeInteractor")
  public static void injectQrCodeInteractor(DevicesSettingsFragment instance,
      IQrCodeInteractor qrCodeInteractor) {
    instance.qrCodeInteractor = qrCodeInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment.DevicesSettingsFragment.appEventsInteractor")
  public static void injectAppEventsInteractor(DevicesSettingsFragment instance,
      IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment.DevicesSettingsFragment.linkInteractor")
  public static void injectLinkInteractor(DevicesSettingsFragment instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }

  /**
   * This is the last setter, matching the final step of injectMembers. Because it is public and
   * static, it can set this one field on any fragment without building an injector.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.devicespage.fragment.DevicesSettingsFragment.preferencesInteractor")
  public static void injectPreferencesInteractor(DevicesSettingsFragment instance,
      ILocalPreferenceInteractor preferencesInteractor) {
    instance.preferencesInteractor = preferencesInteractor;
  }
}
