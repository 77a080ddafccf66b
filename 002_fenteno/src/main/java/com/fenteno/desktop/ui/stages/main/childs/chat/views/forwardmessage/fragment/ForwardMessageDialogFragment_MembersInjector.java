/*
 * Fills the eight dependency fields of a ForwardMessageDialogFragment with values from providers.
 * The fields hold an IForwardMessageInteractor, four chat interactors (colleague, conference,
 * client user and support line), and the IAppEventsInteractor, ISupportLinesInteractor and
 * IXmppInteractor types. The constructor or create captures one provider per field. injectMembers
 * pulls one value from each provider and passes it to a matching static setter that assigns the
 * field directly. The setters can also be used alone to set a single field. The dialog must
 * already be constructed, since nothing here creates it.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ConferenceChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ForwardMessageDialogFragment_MembersInjector implements MembersInjector<ForwardMessageDialogFragment> {
  private final Provider<IForwardMessageInteractor> forwardMessageInteractorProvider;

  private final Provider<ColleagueChatInteractor> colleagueChatInteractorProvider;

  private final Provider<ConferenceChatInteractor> conferenceChatInteractorProvider;

  private final Provider<ClientUserChatInteractor> clientUserChatInteractorProvider;

  private final Provider<SupportLineChatInteractor> supportLineChatInteractorProvider;

  /**
   * The lowercase spelling "appevents" recurs in the setter name, in the annotation string and in
   * the fragment field it writes. Renaming that field means changing all of them together.
   */
  private final Provider<IAppEventsInteractor> appeventsInteractorProvider;

  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  /**
   * All eight parameters have distinct Provider types. Passing two of them in the wrong order
   * therefore fails to compile instead of silently writing the wrong field.
   */
  public ForwardMessageDialogFragment_MembersInjector(
      Provider<IForwardMessageInteractor> forwardMessageInteractorProvider,
      Provider<ColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<ConferenceChatInteractor> conferenceChatInteractorProvider,
      Provider<ClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<SupportLineChatInteractor> supportLineChatInteractorProvider,
      Provider<IAppEventsInteractor> appeventsInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    // Providers are stored without being invoked or null-checked. A null one surfaces only as a
    // NullPointerException at injection time.
    this.forwardMessageInteractorProvider = forwardMessageInteractorProvider;
    this.colleagueChatInteractorProvider = colleagueChatInteractorProvider;
    this.conferenceChatInteractorProvider = conferenceChatInteractorProvider;
    this.clientUserChatInteractorProvider = clientUserChatInteractorProvider;
    this.supportLineChatInteractorProvider = supportLineChatInteractorProvider;
    this.appeventsInteractorProvider = appeventsInteractorProvider;
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
  }

  /**
   * Forwards to the constructor unchanged. Callers that only inject can keep the result as a plain
   * MembersInjector.
   */
  public static MembersInjector<ForwardMessageDialogFragment> create(
      Provider<IForwardMessageInteractor> forwardMessageInteractorProvider,
      Provider<ColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<ConferenceChatInteractor> conferenceChatInteractorProvider,
      Provider<ClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<SupportLineChatInteractor> supportLineChatInteractorProvider,
      Provider<IAppEventsInteractor> appeventsInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    return new ForwardMessageDialogFragment_MembersInjector(forwardMessageInteractorProvider, colleagueChatInteractorProvider, conferenceChatInteractorProvider, clientUserChatInteractorProvider, supportLineChatInteractorProvider, appeventsInteractorProvider, supportLinesInteractorProvider, xmppInteractorProvider);
  }

  @Override
  public void injectMembers(ForwardMessageDialogFragment instance) {
    // Assignment follows the field order. If any get call throws, say the fifth (support line
    // chat), the first four fields are already written and the last four are untouched. With a
    // null instance, the forwarding provider's get still runs before the write throws
    // NullPointerException.
    injectForwardMessageInteractor(instance, forwardMessageInteractorProvider.get());
    injectColleagueChatInteractor(instance, colleagueChatInteractorProvider.get());
    injectConferenceChatInteractor(instance, conferenceChatInteractorProvider.get());
    injectClientUserChatInteractor(instance, clientUserChatInteractorProvider.get());
    injectSupportLineChatInteractor(instance, supportLineChatInteractorProvider.get());
    injectAppeventsInteractor(instance, appeventsInteractorProvider.get());
    injectSupportLinesInteractor(instance, supportLinesInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
  }

  /**
   * Assigns the field directly, so the fragment field must be non-private to be reachable from
   * this class in the same package. The value is stored as given, null included.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment.forwardMessageInteractor")
  public static void injectForwardMessageInteractor(ForwardMessageDialogFragment instance,
      IForwardMessageInteractor forwardMessageInteractor) {
    instance.forwardMessageInteractor = forwardMessageInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment.colleagueChatInteractor")
  public static void injectColleagueChatInteractor(ForwardMessageDialogFragment instance,
      ColleagueChatInteractor colleagueChatInteractor) {
    instance.colleagueChatInteractor = colleagueChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment.conferenceChatInteractor")
  public static void injectConferenceChatInteractor(ForwardMessageDialogFragment instance,
      ConferenceChatInteractor conferenceChatInteractor) {
    instance.conferenceChatInteractor = conferenceChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment.clientUserChatInteractor")
  public static void injectClientUserChatInteractor(ForwardMessageDialogFragment instance,
      ClientUserChatInteractor clientUserChatInteractor) {
    instance.clientUserChatInteractor = clientUserChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment.supportLineChatInteractor")
  public static void injectSupportLineChatInteractor(ForwardMessageDialogFragment instance,
      SupportLineChatInteractor supportLineChatInteractor) {
    instance.supportLineChatInteractor = supportLineChatInteractor;
  }

  /**
   * The annotation string must keep naming the field exactly as it is spelled,
   * appeventsInteractor, to match the write below.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment.appeventsInteractor")
  public static void injectAppeventsInteractor(ForwardMessageDialogFragment instance,
      IAppEventsInteractor appeventsInteractor) {
    instance.appeventsInteractor = appeventsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment.supportLinesInteractor")
  public static void injectSupportLinesInteractor(ForwardMessageDialogFragment instance,
      ISupportLinesInteractor supportLinesInteractor) {
    instance.supportLinesInteractor = supportLinesInteractor;
  }

  /**
   * Being last in the injectMembers order, the XMPP interactor field is written only after all
   * seven earlier provider calls have succeeded.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment.xmppInteractor")
  public static void injectXmppInteractor(ForwardMessageDialogFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }
}
