/*
 * Sets ten dependencies on a GeneralSettingsFragment: domain interactors, an idle-system service
 * and a current-user repository from the data layer. The constructor, or create, stores one
 * provider per dependency. injectMembers walks them in a fixed order, calling get on each provider
 * and passing the result to a static setter that writes the matching fragment field. Because the
 * setters assign fields directly, every target field must be visible from this package. Each
 * setter can also be called alone to set one field without any provider.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment;

import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.services.idle.IdleSystemService;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class GeneralSettingsFragment_MembersInjector implements MembersInjector<GeneralSettingsFragment> {
  /**
   * Providers are kept rather than values so that every injectMembers call fetches fresh results
   * through get. Whether those results are new objects or shared ones depends on the provider.
   */
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IAuthInteractor> authInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  /**
   * The field and setter use the name idleSystemWorker, but the type is IdleSystemService, so
   * search by type and by name when tracing it.
   */
  private final Provider<IdleSystemService> idleSystemWorkerProvider;

  /**
   * This is the one dependency imported from the data repositories package rather than the domain
   * interactors. It is still handled exactly like the others.
   */
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLinesInteractor> supportLineInteractorProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ITicketFilesInteractor> ticketFilesInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  /**
   * Arguments are positional and stored as given, with no null checks. All ten provider types
   * differ, so a swapped pair is a compile error rather than a silently misrouted field.
   */
  public GeneralSettingsFragment_MembersInjector(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IdleSystemService> idleSystemWorkerProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ITicketFilesInteractor> ticketFilesInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.idleSystemWorkerProvider = idleSystemWorkerProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.supportLineInteractorProvider = supportLineInteractorProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.ticketFilesInteractorProvider = ticketFilesInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  /**
   * Only forwards to the constructor with the same argument order. Adding a dependency means
   * updating this parameter list, the constructor, the fields and injectMembers together.
   */
  public static MembersInjector<GeneralSettingsFragment> create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IdleSystemService> idleSystemWorkerProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ITicketFilesInteractor> ticketFilesInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    return new GeneralSettingsFragment_MembersInjector(preferenceInteractorProvider, authInteractorProvider, xmppInteractorProvider, idleSystemWorkerProvider, currentUserRepositoryProvider, supportLineInteractorProvider, fileInteractorProvider, ticketFilesInteractorProvider, appEventsInteractorProvider, linkInteractorProvider);
  }

  @Override
  public void injectMembers(GeneralSettingsFragment instance) {
    // Injection order is preference, auth, xmpp, idle, current user, support lines, file, ticket
    // files, app events, link. If, for example, the idle provider's get throws, the first three
    // fields are already set and the remaining six keep their earlier values.
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    // The value comes from idleSystemWorkerProvider, and the setter writes it into the fragment's
    // idleSystemWorker field.
    injectIdleSystemWorker(instance, idleSystemWorkerProvider.get());
    injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    injectSupportLineInteractor(instance, supportLineInteractorProvider.get());
    injectFileInteractor(instance, fileInteractorProvider.get());
    injectTicketFilesInteractor(instance, ticketFilesInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    // The link interactor is set last, so it is the last field to hold a new value when
    // injectMembers returns normally.
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  /**
   * Each annotation string spells out the fully qualified field the setter writes. Renaming the
   * fragment field means changing both this string and the assignment below.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(GeneralSettingsFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    // A direct field write with no check on either argument. A null instance throws
    // NullPointerException, while a null value is simply stored.
    instance.preferenceInteractor = preferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment.authInteractor")
  public static void injectAuthInteractor(GeneralSettingsFragment instance,
      IAuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment.xmppInteractor")
  public static void injectXmppInteractor(GeneralSettingsFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  /**
   * This setter takes an IdleSystemService despite the worker wording in its name.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment.idleSystemWorker")
  public static void injectIdleSystemWorker(GeneralSettingsFragment instance,
      IdleSystemService idleSystemWorker) {
    instance.idleSystemWorker = idleSystemWorker;
  }

  /**
   * It stores the data-layer repository the same way the interactor setters store theirs.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment.currentUserRepository")
  public static void injectCurrentUserRepository(GeneralSettingsFragment instance,
      ICurrentUserRepository currentUserRepository) {
    instance.currentUserRepository = currentUserRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment.supportLineInteractor")
  public static void injectSupportLineInteractor(GeneralSettingsFragment instance,
      ISupportLinesInteractor supportLineInteractor) {
    instance.supportLineInteractor = supportLineInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment.fileInteractor")
  public static void injectFileInteractor(GeneralSettingsFragment instance,
      IFileInteractor fileInteractor) {
    instance.fileInteractor = fileInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment.ticketFilesInteractor")
  public static void injectTicketFilesInteractor(GeneralSettingsFragment instance,
      ITicketFilesInteractor ticketFilesInteractor) {
    instance.ticketFilesInteractor = ticketFilesInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment.appEventsInteractor")
  public static void injectAppEventsInteractor(GeneralSettingsFragment instance,
      IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.generalpage.fragment.GeneralSettingsFragment.linkInteractor")
  public static void injectLinkInteractor(GeneralSettingsFragment instance,
      ILinkInteractor linkInteractor) {
    // The final setter works like the rest: a single assignment with no return value and no side
    // effects beyond the fragment field.
    instance.linkInteractor = linkInteractor;
  }
}
