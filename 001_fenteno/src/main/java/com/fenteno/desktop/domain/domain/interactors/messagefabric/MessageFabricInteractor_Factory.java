/*
 * Builds MessageFabricInteractor instances for Dagger. It holds one Provider per repository the
 * interactor needs and resolves them only when an instance is requested. create() stores the
 * eleven providers through a private constructor, get() pulls one value from each provider and
 * hands them to newInstance(), and newInstance() calls the interactor constructor directly. The
 * factory keeps no instance of its own, so each get() call builds a fresh interactor. Any sharing
 * of repositories between those interactors depends on how the providers themselves are scoped.
 */
package com.fenteno.desktop.domain.domain.interactors.messagefabric;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.core.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.core.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.core.data.repositories.tickets.ITicketsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Both metadata annotations are empty, which Dagger reads as no scope on the interactor and no
 * qualifiers on its constructor parameters, so every dependency is matched by its type alone.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MessageFabricInteractor_Factory implements Factory<MessageFabricInteractor> {
  /**
   * The providers are kept rather than the repositories themselves, so no repository is looked up
   * until get() runs; each field is final and set once in the constructor.
   */
  private final Provider<ICommentRepository> commentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IPartnerNotificationRepository> notificationRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IPartnerReportRepository> reportRepositoryProvider;

  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  /**
   * This constructor is private, so instances are made only through create(). It only stores the
   * references and checks nothing, so a null provider surfaces as a NullPointerException on the
   * first get() rather than here.
   */
  private MessageFabricInteractor_Factory(Provider<ICommentRepository> commentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IPartnerNotificationRepository> notificationRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IPartnerReportRepository> reportRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider) {
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.reportRepositoryProvider = reportRepositoryProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
  }

  @Override
  public MessageFabricInteractor get() {
    // Java evaluates these arguments left to right, so the comment repository is resolved first
    // and the tickets repository last; if any provider throws, the later ones are not asked and no
    // interactor is built.
    return newInstance(commentRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), conferenceRepositoryProvider.get(), supportLineRepositoryProvider.get(), notificationRepositoryProvider.get(), fileRepositoryProvider.get(), reportRepositoryProvider.get(), callRepositoryProvider.get(), ticketsRepositoryProvider.get());
  }

  /**
   * This static entry point stands in for the private constructor and passes the providers through
   * unchanged and in the same order; because Provider is invariant in its type argument and all
   * eleven provider types differ, passing two of them in the wrong order fails to compile.
   */
  public static MessageFabricInteractor_Factory create(
      Provider<ICommentRepository> commentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IPartnerNotificationRepository> notificationRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IPartnerReportRepository> reportRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider) {
    return new MessageFabricInteractor_Factory(commentRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, counterpartRepositoryProvider, conferenceRepositoryProvider, supportLineRepositoryProvider, notificationRepositoryProvider, fileRepositoryProvider, reportRepositoryProvider, callRepositoryProvider, ticketsRepositoryProvider);
  }

  /**
   * Builds the interactor from already resolved dependencies, so code that holds the repositories
   * can skip the providers entirely; get() routes through here, so both paths share one
   * constructor call.
   */
  public static MessageFabricInteractor newInstance(ICommentRepository commentRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      ICounterpartRepository counterpartRepository, IConferenceRepository conferenceRepository,
      ISupportLineRepository supportLineRepository,
      IPartnerNotificationRepository notificationRepository, IFileRepository fileRepository,
      IPartnerReportRepository reportRepository, ICallRepository callRepository,
      ITicketsRepository ticketsRepository) {
    // Arguments go by position, so this order must stay in step with the MessageFabricInteractor
    // constructor; adding or removing a dependency means changing the fields, the private
    // constructor, create(), get() and this call together.
    return new MessageFabricInteractor(commentRepository, currentUserRepository, agentRepository, counterpartRepository, conferenceRepository, supportLineRepository, notificationRepository, fileRepository, reportRepository, callRepository, ticketsRepository);
  }
}
