/*
 * Fills the dependency fields of a MainWindowFragment from a set of Dagger providers, one provider
 * per field, 25 in all. The static create factory or the constructor stores the providers without
 * calling them. Each injectMembers call then asks every provider for a value with get() and hands
 * it to a matching static injectX method, which writes it straight into the fragment's field.
 * Values are fetched at injection time, not construction time, so one injector can serve many
 * fragment instances. Each static injectX method can also be called alone to set a single field,
 * for example from a test.
 */
package com.fenteno.desktop.ui.stages.main.fragments;

import com.fenteno.desktop.data.services.idle.IdleSystemService;
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.BusinessContactChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ConferenceChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.rda.data.interactors.IRdaPreferencesInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * Dagger reads these annotations: DaggerGenerated marks the class as produced by Dagger, and the
 * empty QualifierMetadata records no qualifier annotations for the injected fields, so each field
 * is matched by its type alone.
 */
@QualifierMetadata
@DaggerGenerated
public final class MainWindowFragment_MembersInjector implements MembersInjector<MainWindowFragment> {
  /**
   * Each field holds a provider, not a value, so what a fragment receives depends on how the
   * provider's binding is scoped: a scoped binding yields one shared object, an unscoped one may
   * yield a new object on every get().
   */
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IRdaPreferencesInteractor> rdaPreferenceInteractorProvider;

  private final Provider<IProfileInteractor> profileInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IAuthInteractor> authInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  /**
   * Shares the type ISupportLinesInteractor with supportLineInteractorProvider further down; the
   * two are kept and called separately and feed two different fragment fields.
   */
  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  /**
   * Feeds the fragment field named idleSystemWorker; the type is IdleSystemService, and the field
   * name differs from the type name.
   */
  private final Provider<IdleSystemService> idleSystemWorkerProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  /**
   * The five chat providers from here on each carry a different chat interactor type, so each
   * fragment field gets its own binding even though they sit side by side.
   */
  private final Provider<ClientUserChatInteractor> clientUserChatInteractorProvider;

  private final Provider<SupportLineChatInteractor> supportLineChatInteractorProvider;

  private final Provider<ColleagueChatInteractor> colleagueChatInteractorProvider;

  private final Provider<ConferenceChatInteractor> conferenceChatInteractorProvider;

  private final Provider<BusinessContactChatInteractor> businessContactChatInteractorProvider;

  private final Provider<ITicketsInteractor> ticketsInteractorProvider;

  private final Provider<IStatisticInteractor> statisticInteractorProvider;

  private final Provider<ITypingInteractor> typingInteractorProvider;

  private final Provider<ITicketFilesInteractor> ticketFilesInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  /**
   * Second provider of ISupportLinesInteractor, read into the field supportLineInteractor; whether
   * it yields the same object as supportLinesInteractorProvider depends on the binding's scope,
   * not on this class.
   */
  private final Provider<ISupportLinesInteractor> supportLineInteractorProvider;

  private final Provider<INotificationInteractor> notificationInteractorProvider;

  /**
   * Only stores the references, with no null checks and no get() calls, so a null provider passes
   * here and fails later with a NullPointerException when injectMembers reaches it.
   */
  public MainWindowFragment_MembersInjector(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IRdaPreferencesInteractor> rdaPreferenceInteractorProvider,
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IdleSystemService> idleSystemWorkerProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<SupportLineChatInteractor> supportLineChatInteractorProvider,
      Provider<ColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<ConferenceChatInteractor> conferenceChatInteractorProvider,
      Provider<BusinessContactChatInteractor> businessContactChatInteractorProvider,
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ITicketFilesInteractor> ticketFilesInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<INotificationInteractor> notificationInteractorProvider) {
    // Each parameter goes to the field of the same name; since these are final fields, they must
    // all be assigned exactly once here, and no later step replaces them.
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.rdaPreferenceInteractorProvider = rdaPreferenceInteractorProvider;
    this.profileInteractorProvider = profileInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.authInteractorProvider = authInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
    this.idleSystemWorkerProvider = idleSystemWorkerProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.mediaInteractorProvider = mediaInteractorProvider;
    this.updateInteractorProvider = updateInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.clientUserChatInteractorProvider = clientUserChatInteractorProvider;
    this.supportLineChatInteractorProvider = supportLineChatInteractorProvider;
    this.colleagueChatInteractorProvider = colleagueChatInteractorProvider;
    this.conferenceChatInteractorProvider = conferenceChatInteractorProvider;
    this.businessContactChatInteractorProvider = businessContactChatInteractorProvider;
    this.ticketsInteractorProvider = ticketsInteractorProvider;
    this.statisticInteractorProvider = statisticInteractorProvider;
    this.typingInteractorProvider = typingInteractorProvider;
    this.ticketFilesInteractorProvider = ticketFilesInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.supportLineInteractorProvider = supportLineInteractorProvider;
    this.notificationInteractorProvider = notificationInteractorProvider;
  }

  /**
   * Static factory that Dagger's generated component code can use instead of the constructor; it
   * adds no logic, so any change to the parameter list must be made in both places.
   */
  public static MembersInjector<MainWindowFragment> create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IRdaPreferencesInteractor> rdaPreferenceInteractorProvider,
      Provider<IProfileInteractor> profileInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IAuthInteractor> authInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IdleSystemService> idleSystemWorkerProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<SupportLineChatInteractor> supportLineChatInteractorProvider,
      Provider<ColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<ConferenceChatInteractor> conferenceChatInteractorProvider,
      Provider<BusinessContactChatInteractor> businessContactChatInteractorProvider,
      Provider<ITicketsInteractor> ticketsInteractorProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ITicketFilesInteractor> ticketFilesInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<INotificationInteractor> notificationInteractorProvider) {
    // Arguments are passed positionally in the constructor's order; the two
    // ISupportLinesInteractor providers share a type, so swapping them would still compile but
    // would wire each into the other's field.
    return new MainWindowFragment_MembersInjector(preferenceInteractorProvider, rdaPreferenceInteractorProvider, profileInteractorProvider, xmppInteractorProvider, authInteractorProvider, rdaInteractorProvider, supportLinesInteractorProvider, idleSystemWorkerProvider, contactsInteractorProvider, callInteractorProvider, mediaInteractorProvider, updateInteractorProvider, linkInteractorProvider, clientUserChatInteractorProvider, supportLineChatInteractorProvider, colleagueChatInteractorProvider, conferenceChatInteractorProvider, businessContactChatInteractorProvider, ticketsInteractorProvider, statisticInteractorProvider, typingInteractorProvider, ticketFilesInteractorProvider, appEventsInteractorProvider, supportLineInteractorProvider, notificationInteractorProvider);
  }

  @Override
  public void injectMembers(MainWindowFragment instance) {
    // The get() here runs before the assignment inside injectPreferenceInteractor, so with a null
    // instance this provider is still called once before the NullPointerException is thrown.
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectRdaPreferenceInteractor(instance, rdaPreferenceInteractorProvider.get());
    injectProfileInteractor(instance, profileInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectAuthInteractor(instance, authInteractorProvider.get());
    injectRdaInteractor(instance, rdaInteractorProvider.get());
    // Two separate get() calls reach the two ISupportLinesInteractor fields, here and further
    // down; with an unscoped binding they may yield two distinct objects.
    injectSupportLinesInteractor(instance, supportLinesInteractorProvider.get());
    // The value from idleSystemWorkerProvider lands in the field idleSystemWorker through
    // injectIdleSystemWorker, keeping the names in step.
    injectIdleSystemWorker(instance, idleSystemWorkerProvider.get());
    injectContactsInteractor(instance, contactsInteractorProvider.get());
    injectCallInteractor(instance, callInteractorProvider.get());
    injectMediaInteractor(instance, mediaInteractorProvider.get());
    injectUpdateInteractor(instance, updateInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
    injectClientUserChatInteractor(instance, clientUserChatInteractorProvider.get());
    injectSupportLineChatInteractor(instance, supportLineChatInteractorProvider.get());
    injectColleagueChatInteractor(instance, colleagueChatInteractorProvider.get());
    injectConferenceChatInteractor(instance, conferenceChatInteractorProvider.get());
    // No step depends on an earlier one, so the order only matters on failure: if a get() throws,
    // the fields before it stay set and the fields after it keep their previous values.
    injectBusinessContactChatInteractor(instance, businessContactChatInteractorProvider.get());
    injectTicketsInteractor(instance, ticketsInteractorProvider.get());
    injectStatisticInteractor(instance, statisticInteractorProvider.get());
    injectTypingInteractor(instance, typingInteractorProvider.get());
    injectTicketFilesInteractor(instance, ticketFilesInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    injectSupportLineInteractor(instance, supportLineInteractorProvider.get());
    // Last field set; once this returns, all 25 fields hold the values the providers returned at
    // this call.
    injectNotificationInteractor(instance, notificationInteractorProvider.get());
  }

  /**
   * The annotation names the fully qualified target field so Dagger's tooling can match this
   * method to the field; if the field is renamed, this string and the assignment below must change
   * with it.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(MainWindowFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    // A direct field write, not a setter, so the field must not be private; this works because the
    // injector sits in the same package as the fragment. A null value is stored as given.
    instance.preferenceInteractor = preferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.rdaPreferenceInteractor")
  public static void injectRdaPreferenceInteractor(MainWindowFragment instance,
      IRdaPreferencesInteractor rdaPreferenceInteractor) {
    // The value's type comes from the separate com.fenteno.rda package, unlike the other
    // interactors, which come from the desktop packages.
    instance.rdaPreferenceInteractor = rdaPreferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.profileInteractor")
  public static void injectProfileInteractor(MainWindowFragment instance,
      IProfileInteractor profileInteractor) {
    instance.profileInteractor = profileInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.xmppInteractor")
  public static void injectXmppInteractor(MainWindowFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.authInteractor")
  public static void injectAuthInteractor(MainWindowFragment instance,
      IAuthInteractor authInteractor) {
    instance.authInteractor = authInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.rdaInteractor")
  public static void injectRdaInteractor(MainWindowFragment instance, IRdaInteractor rdaInteractor) {
    instance.rdaInteractor = rdaInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.supportLinesInteractor")
  public static void injectSupportLinesInteractor(MainWindowFragment instance,
      ISupportLinesInteractor supportLinesInteractor) {
    // Writes to supportLinesInteractor; its sibling injectSupportLineInteractor takes the same
    // parameter type but writes to a different field.
    instance.supportLinesInteractor = supportLinesInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.idleSystemWorker")
  public static void injectIdleSystemWorker(MainWindowFragment instance,
      IdleSystemService idleSystemWorker) {
    // Accepts IdleSystemService and stores it in the field idleSystemWorker, the same pairing as
    // the provider and the call in injectMembers.
    instance.idleSystemWorker = idleSystemWorker;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.contactsInteractor")
  public static void injectContactsInteractor(MainWindowFragment instance,
      IContactsInteractor contactsInteractor) {
    instance.contactsInteractor = contactsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.callInteractor")
  public static void injectCallInteractor(MainWindowFragment instance,
      ICallInteractor callInteractor) {
    instance.callInteractor = callInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.mediaInteractor")
  public static void injectMediaInteractor(MainWindowFragment instance,
      IMediaInteractor mediaInteractor) {
    instance.mediaInteractor = mediaInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.updateInteractor")
  public static void injectUpdateInteractor(MainWindowFragment instance,
      IUpdateInteractor updateInteractor) {
    instance.updateInteractor = updateInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.linkInteractor")
  public static void injectLinkInteractor(MainWindowFragment instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.clientUserChatInteractor")
  public static void injectClientUserChatInteractor(MainWindowFragment instance,
      ClientUserChatInteractor clientUserChatInteractor) {
    // Like the other chat setters below, this one takes a specific chat interactor type, so
    // passing a different chat interactor here is a compile error rather than a silent mix-up.
    instance.clientUserChatInteractor = clientUserChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.supportLineChatInteractor")
  public static void injectSupportLineChatInteractor(MainWindowFragment instance,
      SupportLineChatInteractor supportLineChatInteractor) {
    instance.supportLineChatInteractor = supportLineChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.colleagueChatInteractor")
  public static void injectColleagueChatInteractor(MainWindowFragment instance,
      ColleagueChatInteractor colleagueChatInteractor) {
    instance.colleagueChatInteractor = colleagueChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.conferenceChatInteractor")
  public static void injectConferenceChatInteractor(MainWindowFragment instance,
      ConferenceChatInteractor conferenceChatInteractor) {
    instance.conferenceChatInteractor = conferenceChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.businessContactChatInteractor")
  public static void injectBusinessContactChatInteractor(MainWindowFragment instance,
      BusinessContactChatInteractor businessContactChatInteractor) {
    instance.businessContactChatInteractor = businessContactChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.ticketsInteractor")
  public static void injectTicketsInteractor(MainWindowFragment instance,
      ITicketsInteractor ticketsInteractor) {
    // Like every setter here, it overwrites the field unconditionally and returns nothing, so
    // calling it after injectMembers replaces whatever value the injector put in.
    instance.ticketsInteractor = ticketsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.statisticInteractor")
  public static void injectStatisticInteractor(MainWindowFragment instance,
      IStatisticInteractor statisticInteractor) {
    instance.statisticInteractor = statisticInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.typingInteractor")
  public static void injectTypingInteractor(MainWindowFragment instance,
      ITypingInteractor typingInteractor) {
    // The typing interactor's type comes from the data services package rather than the domain
    // interactors package; it is still set the same way, by direct field write.
    instance.typingInteractor = typingInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.ticketFilesInteractor")
  public static void injectTicketFilesInteractor(MainWindowFragment instance,
      ITicketFilesInteractor ticketFilesInteractor) {
    // Each setter takes exactly one value and touches exactly one field, so a single field can be
    // reset in isolation without calling any provider.
    instance.ticketFilesInteractor = ticketFilesInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.appEventsInteractor")
  public static void injectAppEventsInteractor(MainWindowFragment instance,
      IAppEventsInteractor appEventsInteractor) {
    // Values passed directly to these static methods bypass the providers entirely, so no binding
    // scope applies to them.
    instance.appEventsInteractor = appEventsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.supportLineInteractor")
  public static void injectSupportLineInteractor(MainWindowFragment instance,
      ISupportLinesInteractor supportLineInteractor) {
    // Writes to supportLineInteractor, the counterpart of supportLinesInteractor; both take
    // ISupportLinesInteractor, so passing the right value to the right method rests on the method
    // name.
    instance.supportLineInteractor = supportLineInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment.notificationInteractor")
  public static void injectNotificationInteractor(MainWindowFragment instance,
      INotificationInteractor notificationInteractor) {
    // The notification interactor is the last field set by injectMembers, so a fragment only has
    // it once all 24 earlier providers have returned without throwing.
    instance.notificationInteractor = notificationInteractor;
  }
}
