/*
 * Stand-in for the program's own native remote-desktop library "rda" (librda.so), which is not in
 * the tree. It is no remote-desktop engine: no screen is captured, encoded or drawn and no input
 * or file reaches another machine. It holds the native objects that RDSessionFactory,
 * RDClientSession, RDHostSession and RDFileManager (com.fenteno.rda.core.data.services.jni) call,
 * keeps their listeners and settings, and on start opens a plain TCP connection to the offer's
 * server: the connection listener hears CONNECTED when the server answers, else DISCONNECTED with
 * the network error. Stop and dispose close that connection. Statistics are reported as none.
 * Built by the Maven build (pom.xml, antrun) into target/native/librda.so.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <unistd.h>
#include <sys/socket.h>

#define PKG "com/fenteno/rda/core/data/"
#define CONNECT_TIMEOUT_MS 5000

typedef struct Session {
    char id[256];
    int socket;
    jobject javaObject;          /* RDClientSession (factory sessions only) */
    jobject connectionListener;  /* RdaSessionConnectionStateListener or HostSessionObserver */
    jobject ipcListener;
    jobject window;
    jobject fileManager;         /* RDFileManager */
    jint flags, scaleFactor, videoCodec, audioCodec, width, height;
    jboolean inputBlocked, videoRecording;
    struct Session *next;
} Session;

typedef struct {
    Session *sessions;
} Factory;

typedef struct {
    jobject window;
} FileManager;

static void setHandle(JNIEnv *env, jobject object, jlong handle) {
    jclass cls = (*env)->GetObjectClass(env, object);
    jfieldID field = (*env)->GetFieldID(env, cls, "nativeHandle", "J");
    if (field != NULL) (*env)->SetLongField(env, object, field, handle);
}

static jobject newNativeObject(JNIEnv *env, const char *className, void *state) {
    jclass cls = (*env)->FindClass(env, className);
    if (cls == NULL) return NULL;
    jobject object = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    if (object != NULL) setHandle(env, object, (jlong) (intptr_t) state);
    return object;
}

static void replaceRef(JNIEnv *env, jobject *slot, jobject value) {
    if (*slot != NULL) (*env)->DeleteGlobalRef(env, *slot);
    *slot = value != NULL ? (*env)->NewGlobalRef(env, value) : NULL;
}

static void copyString(JNIEnv *env, jstring from, char *to, size_t size) {
    to[0] = '\0';
    if (from == NULL) return;
    const char *chars = (*env)->GetStringUTFChars(env, from, NULL);
    if (chars == NULL) return;
    strncpy(to, chars, size - 1);
    to[size - 1] = '\0';
    (*env)->ReleaseStringUTFChars(env, from, chars);
}

static jobject enumConstant(JNIEnv *env, const char *className, const char *name) {
    char signature[256];
    snprintf(signature, sizeof(signature), "L%s;", className);
    jclass cls = (*env)->FindClass(env, className);
    if (cls == NULL) return NULL;
    return (*env)->GetStaticObjectField(env, cls, (*env)->GetStaticFieldID(env, cls, name, signature));
}

static void reportState(JNIEnv *env, Session *session, const char *state, const char *error) {
    if (session->connectionListener == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, session->connectionListener);
    jmethodID method = (*env)->GetMethodID(env, cls, "onSessionConnectionState",
            "(Ljava/lang/String;L" PKG "enums/connection/ConnectionState;L" PKG "enums/connection/NetworkError;)V");
    if (method == NULL) return;
    (*env)->CallVoidMethod(env, session->connectionListener, method, (*env)->NewStringUTF(env, session->id),
            enumConstant(env, PKG "enums/connection/ConnectionState", state),
            enumConstant(env, PKG "enums/connection/NetworkError", error));
}

static void closeConnection(Session *session) {
    if (session->socket >= 0) close(session->socket);
    session->socket = -1;
}

/* Opens a TCP connection to the server and answers the NetworkError name of the outcome. */
static const char *openConnection(Session *session, const char *host, int port) {
    char service[16];
    struct addrinfo hints, *addresses, *address;
    const char *result = "CONNECTION_REFUSED";
    closeConnection(session);
    memset(&hints, 0, sizeof(hints));
    hints.ai_socktype = SOCK_STREAM;
    snprintf(service, sizeof(service), "%d", port);
    if (getaddrinfo(host, service, &hints, &addresses) != 0) return "SPECIFIED_HOST_NOT_FOUND";
    for (address = addresses; address != NULL; address = address->ai_next) {
        int fd = socket(address->ai_family, address->ai_socktype, address->ai_protocol);
        if (fd < 0) continue;
        fcntl(fd, F_SETFL, fcntl(fd, F_GETFL, 0) | O_NONBLOCK);
        int rc = connect(fd, address->ai_addr, address->ai_addrlen);
        if (rc != 0 && errno == EINPROGRESS) {
            struct pollfd waiting = { fd, POLLOUT, 0 };
            int error = 0;
            socklen_t length = sizeof(error);
            if (poll(&waiting, 1, CONNECT_TIMEOUT_MS) == 1
                    && getsockopt(fd, SOL_SOCKET, SO_ERROR, &error, &length) == 0 && error == 0) {
                rc = 0;
            } else if (error == 0) {
                result = "SOCKET_TIMEOUT";
            }
        }
        if (rc == 0) {
            session->socket = fd;
            result = "SUCCESS";
            break;
        }
        close(fd);
    }
    freeaddrinfo(addresses);
    return result;
}

static void startSession(JNIEnv *env, Session *session, jstring serverAddress, jshort serverPort, jstring sessionId) {
    char host[512];
    copyString(env, sessionId, session->id, sizeof(session->id));
    copyString(env, serverAddress, host, sizeof(host));
    reportState(env, session, "CONNECTING", "SUCCESS");
    const char *error = openConnection(session, host, (unsigned short) serverPort);
    reportState(env, session, strcmp(error, "SUCCESS") == 0 ? "CONNECTED" : "DISCONNECTED", error);
}

static Session *newSession(void) {
    Session *session = calloc(1, sizeof(Session));
    session->socket = -1;
    return session;
}

static void freeSession(JNIEnv *env, Session *session) {
    closeConnection(session);
    replaceRef(env, &session->connectionListener, NULL);
    replaceRef(env, &session->ipcListener, NULL);
    replaceRef(env, &session->window, NULL);
    if (session->fileManager != NULL) {
        FileManager *fileManager = (FileManager *) (intptr_t) (*env)->GetLongField(env, session->fileManager,
                (*env)->GetFieldID(env, (*env)->GetObjectClass(env, session->fileManager), "nativeHandle", "J"));
        if (fileManager != NULL) replaceRef(env, &fileManager->window, NULL);
        free(fileManager);
        setHandle(env, session->fileManager, 0);
        replaceRef(env, &session->fileManager, NULL);
    }
    if (session->javaObject != NULL) {
        setHandle(env, session->javaObject, 0);
        replaceRef(env, &session->javaObject, NULL);
    }
    free(session);
}

#define HANDLE(type, h) ((type *) (intptr_t) (h))

/* com.fenteno.rda.core.data.services.jni.RDSessionFactory */

JNIEXPORT void JNICALL Java_com_fenteno_rda_core_data_services_jni_RDSessionFactory_initialize(JNIEnv *env, jobject self) {
    setHandle(env, self, (jlong) (intptr_t) calloc(1, sizeof(Factory)));
}

JNIEXPORT jobject JNICALL Java_com_fenteno_rda_core_data_services_jni_RDSessionFactory_onCreateSession(
        JNIEnv *env, jobject self, jlong handle, jstring sessionId) {
    Factory *factory = HANDLE(Factory, handle);
    Session *session = newSession();
    copyString(env, sessionId, session->id, sizeof(session->id));
    jobject object = newNativeObject(env, PKG "services/jni/RDClientSession", session);
    if (object == NULL) {
        free(session);
        return NULL;
    }
    replaceRef(env, &session->javaObject, object);
    session->next = factory->sessions;
    factory->sessions = session;
    return object;
}

JNIEXPORT void JNICALL Java_com_fenteno_rda_core_data_services_jni_RDSessionFactory_onDisposeSession(
        JNIEnv *env, jobject self, jlong handle, jstring sessionId) {
    char id[256];
    Factory *factory = HANDLE(Factory, handle);
    copyString(env, sessionId, id, sizeof(id));
    for (Session **slot = &factory->sessions; *slot != NULL; slot = &(*slot)->next) {
        if (strcmp((*slot)->id, id) == 0) {
            Session *session = *slot;
            *slot = session->next;
            freeSession(env, session);
            return;
        }
    }
}

JNIEXPORT void JNICALL Java_com_fenteno_rda_core_data_services_jni_RDSessionFactory_onDispose(JNIEnv *env, jobject self, jlong handle) {
    Factory *factory = HANDLE(Factory, handle);
    while (factory->sessions != NULL) {
        Session *session = factory->sessions;
        factory->sessions = session->next;
        freeSession(env, session);
    }
    free(factory);
    setHandle(env, self, 0);
}

/* com.fenteno.rda.core.data.services.jni.RDClientSession */

#define CLIENT(name) Java_com_fenteno_rda_core_data_services_jni_RDClientSession_##name

JNIEXPORT void JNICALL CLIENT(onStart)(JNIEnv *env, jobject self, jlong h, jstring serverAddress, jshort serverPort,
        jint sessionType, jstring sessionId, jstring agentId, jint peerRole, jstring peerName, jint version,
        jboolean useProxy, jint proxyType, jstring proxyAddress, jshort proxyPort, jstring proxyLogin,
        jstring proxyPassword, jstring urlPath, jboolean isSecure) {
    startSession(env, HANDLE(Session, h), serverAddress, serverPort, sessionId);
}

JNIEXPORT void JNICALL CLIENT(onSetConnectionStateListener)(JNIEnv *env, jobject self, jlong h, jobject listener) {
    replaceRef(env, &HANDLE(Session, h)->connectionListener, listener);
}

JNIEXPORT void JNICALL CLIENT(onSetIpcStateListener)(JNIEnv *env, jobject self, jlong h, jobject listener) {
    replaceRef(env, &HANDLE(Session, h)->ipcListener, listener);
}

JNIEXPORT void JNICALL CLIENT(onSetDesktopWindow)(JNIEnv *env, jobject self, jlong h, jobject window) {
    replaceRef(env, &HANDLE(Session, h)->window, window);
}

JNIEXPORT void JNICALL CLIENT(onRequestStatisticsAndStop)(JNIEnv *env, jobject self, jlong h, jobject callback) {
    Session *session = HANDLE(Session, h);
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, callback), "onSessionStatistics",
            "(Ljava/lang/String;L" PKG "models/SessionStatistics;)V");
    closeConnection(session);
    if (method != NULL) (*env)->CallVoidMethod(env, callback, method, (*env)->NewStringUTF(env, session->id), NULL);
}

JNIEXPORT void JNICALL CLIENT(onSetDesktopConfig)(JNIEnv *env, jobject self, jlong h, jint flags, jint scaleFactor,
        jint videoCodec, jint audioCodec) {
    Session *session = HANDLE(Session, h);
    session->flags = flags;
    session->scaleFactor = scaleFactor;
    session->videoCodec = videoCodec;
    session->audioCodec = audioCodec;
}

JNIEXPORT void JNICALL CLIENT(onSetCurrentScreen)(JNIEnv *env, jobject self, jlong h, jlong id, jstring title) {}

JNIEXPORT void JNICALL CLIENT(onSetPreferredSize)(JNIEnv *env, jobject self, jlong h, jint width, jint height) {
    HANDLE(Session, h)->width = width;
    HANDLE(Session, h)->height = height;
}

JNIEXPORT void JNICALL CLIENT(onSetVideoRecording)(JNIEnv *env, jobject self, jlong h, jboolean enable, jstring path) {
    HANDLE(Session, h)->videoRecording = enable;
}

JNIEXPORT void JNICALL CLIENT(onSendInputStateEvent)(JNIEnv *env, jobject self, jlong h, jboolean blocked) {
    HANDLE(Session, h)->inputBlocked = blocked;
}

JNIEXPORT void JNICALL CLIENT(onSendKeyEvent)(JNIEnv *env, jobject self, jlong h, jint keyCode, jint flags) {}

JNIEXPORT void JNICALL CLIENT(onSendMouseEvent)(JNIEnv *env, jobject self, jlong h, jint mask, jint x, jint y) {}

JNIEXPORT void JNICALL CLIENT(onSendHotkeyEvent)(JNIEnv *env, jobject self, jlong h, jobjectArray keys) {}

JNIEXPORT void JNICALL CLIENT(onPowerControl)(JNIEnv *env, jobject self, jlong h, jint action) {}

JNIEXPORT void JNICALL CLIENT(onStop)(JNIEnv *env, jobject self, jlong h) {
    closeConnection(HANDLE(Session, h));
}

JNIEXPORT jobject JNICALL CLIENT(onCreateFileManager)(JNIEnv *env, jobject self, jlong h, jobject listener) {
    Session *session = HANDLE(Session, h);
    if (session->fileManager == NULL) {
        jobject object = newNativeObject(env, PKG "services/jni/RDFileManager", calloc(1, sizeof(FileManager)));
        if (object == NULL) return NULL;
        replaceRef(env, &session->fileManager, object);
    }
    return session->fileManager;
}

JNIEXPORT void JNICALL CLIENT(onDestroyFileManager)(JNIEnv *env, jobject self, jlong h) {
    Session *session = HANDLE(Session, h);
    if (session->fileManager == NULL) return;
    jobject fileManager = session->fileManager;
    session->fileManager = NULL;
    FileManager *state = (FileManager *) (intptr_t) (*env)->GetLongField(env, fileManager,
            (*env)->GetFieldID(env, (*env)->GetObjectClass(env, fileManager), "nativeHandle", "J"));
    if (state != NULL) replaceRef(env, &state->window, NULL);
    free(state);
    setHandle(env, fileManager, 0);
    (*env)->DeleteGlobalRef(env, fileManager);
}

/* com.fenteno.rda.core.data.services.jni.RDHostSession */

#define HOST(name) Java_com_fenteno_rda_core_data_services_jni_RDHostSession_##name

JNIEXPORT void JNICALL HOST(initialize)(JNIEnv *env, jobject self) {
    setHandle(env, self, (jlong) (intptr_t) newSession());
}

JNIEXPORT void JNICALL HOST(onStart)(JNIEnv *env, jobject self, jlong h, jstring serverAddress, jshort serverPort,
        jint sessionType, jstring sessionId, jstring agentId, jint peerRole, jstring peerName, jint version,
        jboolean useProxy, jint proxyType, jstring proxyAddress, jshort proxyPort, jstring proxyLogin,
        jstring proxyPassword, jstring urlPath, jboolean isSecure) {
    if (h != 0) startSession(env, HANDLE(Session, h), serverAddress, serverPort, sessionId);
}

JNIEXPORT void JNICALL HOST(onConnectToHost)(JNIEnv *env, jobject self, jlong h, jint mode, jobject observer) {
    replaceRef(env, &HANDLE(Session, h)->connectionListener, observer);
}

JNIEXPORT void JNICALL HOST(setSessionObserver)(JNIEnv *env, jobject self, jobject observer) {
    jlong h = (*env)->GetLongField(env, self, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "nativeHandle", "J"));
    if (h != 0) replaceRef(env, &HANDLE(Session, h)->connectionListener, observer);
}

JNIEXPORT void JNICALL HOST(onDisconnectFromHost)(JNIEnv *env, jobject self, jlong h) {
    closeConnection(HANDLE(Session, h));
}

JNIEXPORT void JNICALL HOST(onKillClient)(JNIEnv *env, jobject self, jlong h, jstring sessionId) {}

JNIEXPORT void JNICALL HOST(onSetMouseLock)(JNIEnv *env, jobject self, jlong h, jstring sessionId, jboolean lock) {}

JNIEXPORT void JNICALL HOST(onSetKeyBoardLock)(JNIEnv *env, jobject self, jlong h, jstring sessionId, jboolean lock) {}

JNIEXPORT void JNICALL HOST(onSetPause)(JNIEnv *env, jobject self, jlong h, jstring sessionId, jboolean pause) {}

JNIEXPORT void JNICALL HOST(onDispose)(JNIEnv *env, jobject self, jlong h) {
    freeSession(env, HANDLE(Session, h));
    setHandle(env, self, 0);
}

/* com.fenteno.rda.core.data.services.jni.RDFileManager: no remote side, so only the window is kept */

#define FILES(name) Java_com_fenteno_rda_core_data_services_jni_RDFileManager_##name

JNIEXPORT void JNICALL FILES(onSetFileManagerWindow)(JNIEnv *env, jobject self, jlong h, jobject window) {
    replaceRef(env, &HANDLE(FileManager, h)->window, window);
}

JNIEXPORT void JNICALL FILES(onCreateDirectory)(JNIEnv *env, jobject self, jlong h, jint side, jstring path, jstring name) {}

JNIEXPORT void JNICALL FILES(onRename)(JNIEnv *env, jobject self, jlong h, jint side, jstring path, jstring oldName, jstring newName) {}

JNIEXPORT void JNICALL FILES(onRemoveItems)(JNIEnv *env, jobject self, jlong h, jint side, jstring from, jobject items) {}

JNIEXPORT void JNICALL FILES(onSendItems)(JNIEnv *env, jobject self, jlong h, jint side, jstring from, jstring to, jobject items) {}

JNIEXPORT void JNICALL FILES(onDriveList)(JNIEnv *env, jobject self, jlong h, jint side) {}

JNIEXPORT void JNICALL FILES(onFileList)(JNIEnv *env, jobject self, jlong h, jint side, jstring path) {}

JNIEXPORT void JNICALL FILES(onStopTransferTask)(JNIEnv *env, jobject self, jlong h) {}

JNIEXPORT void JNICALL FILES(onSetTransferTaskAction)(JNIEnv *env, jobject self, jlong h, jint errorType, jint action) {}

JNIEXPORT void JNICALL FILES(onStopRemoveTask)(JNIEnv *env, jobject self, jlong h) {}

JNIEXPORT void JNICALL FILES(onSetRemoveTaskAction)(JNIEnv *env, jobject self, jlong h, jint action) {}
