/*
 * Stand-in for the program's own native remote-desktop library "rda" (librda.so), which is not in
 * the tree. It is no remote-desktop engine: no screen is captured, encoded or drawn. It holds the
 * native objects that RDSessionFactory, RDClientSession, RDHostSession and RDFileManager
 * (com.fenteno.rda.core.data.services.jni) call and gives the callbacks the Java side waits for:
 *  - the viewer's agent IPC is connected as soon as its listener is set, and the host's agent is
 *    connected (version 0.6.0.0) as soon as connectToHost is called;
 *  - start opens a WebSocket to the offer's server (the relay of the backend stand-in,
 *    stubs/server RdaRelay.kt) and says `HELLO <host|client> <connection id> <agent id>`; the host
 *    hears CONNECTED when the relay has it, the viewer CONNECTED and RESPONSE_OK when the relay has
 *    paired it with the host of the same connection id; a closed connection is DISCONNECTED;
 *  - the host sends its screen size (the X display's, else 1280x800) and the viewer shows a blank
 *    picture of that size (onScreenList, onVideoFrame, onDraw);
 *  - mouse, keys, hotkeys and power actions go to the host side, which prints them to stdout (and
 *    appends them to the file named by the system property rda.hostEvents, when it is set); the host's
 *    mouse and keyboard locks keep that input of a connection from it;
 *  - the file manager lists drives and folders, makes, renames and removes them, and copies files
 *    of this machine: the local pane in the viewer's process, the remote pane in the host's, the
 *    file contents through the relay.
 * The viewer's statistics give the session's duration and the files it copied. Messages between the two sides are binary WebSocket frames: one
 * type byte, then NUL-terminated text fields, then (for file contents) the raw bytes.
 * Built by the Maven build (pom.xml, antrun) into target/native/librda.so.
 */
#include <jni.h>
#include <dirent.h>
#include <dlfcn.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/statvfs.h>
#include <sys/time.h>

#define PKG "com/fenteno/rda/core/data/"
#define CONNECT_TIMEOUT_MS 5000
#define CHUNK (512 * 1024)
#define ROLE_CLIENT 0
#define ROLE_HOST 1
#define SIDE_LOCAL 0
#define SIDE_REMOTE 1

static JavaVM *jvm;

/* Classes the native threads need, looked up once with the loader of the library's caller. */
enum {
    C_CONNECTION_STATE, C_NETWORK_ERROR, C_IPC_STATE, C_FILE_TASK_SIDE, C_FILE_ERROR, C_DRIVE_TYPE,
    C_TRANSFER_ERROR_TYPE, C_DRIVE, C_FILE, C_SCREEN, C_SCREEN_LIST, C_VIDEO_FRAME, C_DIMENSION, C_POINT,
    C_ARRAY_LIST, C_BYTE_BUFFER, C_SESSION_STATISTICS, C_TRANSFERRED_FILE, C_COUNT
};
static const char *classNames[C_COUNT] = {
    PKG "enums/connection/ConnectionState", PKG "enums/connection/NetworkError", PKG "enums/connection/IpcState",
    PKG "enums/filemanager/FileTaskSide", PKG "enums/filemanager/FileError", PKG "enums/filemanager/DriveType",
    PKG "enums/filemanager/FileTransferErrorType", PKG "models/Drive", PKG "models/File", PKG "models/Screen",
    PKG "models/ScreenList", PKG "models/VideoFrame", "java/awt/Dimension", "java/awt/Point", "java/util/ArrayList",
    "java/nio/ByteBuffer", PKG "models/SessionStatistics", PKG "models/TransferredFile"
};
static jclass classes[C_COUNT];
/* The file named by the system property rda.hostEvents (if set when the library loads) also gets the host's input events. */
static char hostEventsFile[1024];

typedef struct Session Session;
static void copyString(JNIEnv *env, jstring from, char *to, size_t size);

typedef struct {
    jobject window;              /* FileManagerWindow */
    jobject listener;            /* RdaSessionConnectionStateListener of the file manager */
} FileManager;

typedef struct Host {
    jobject observer;            /* HostSessionObserver */
    pthread_mutex_t lock;
    Session *connections;
} Host;

struct Session {
    char id[256];                /* the factory's session id (viewer) or the connection id (host) */
    char connectionId[256];
    int role;
    int socket;
    int refs;                    /* the owner, the reader thread and each running file task */
    volatile int stopped;
    volatile int paired;
    pthread_mutex_t sendLock;
    pthread_mutex_t fileLock;
    jobject javaObject;          /* RDClientSession (factory sessions only) */
    jobject connectionListener;  /* RdaSessionConnectionStateListener or HostSessionObserver */
    jobject ipcListener;
    jobject window;              /* ClientSessionWindow */
    jobject fileManager;         /* RDFileManager */
    FileManager *files;
    Host *host;
    jint flags, scaleFactor, videoCodec, audioCodec, width, height;
    jboolean inputBlocked, videoRecording;
    volatile jboolean mouseLocked, keysLocked;   /* the host's locks: the viewer's mouse or keys are kept from the host */
    int screenWidth, screenHeight;
    long long transferred, transferSize;   /* the viewer's running download */
    int transferError;
    long long startedMs;         /* the viewer's start, for its statistics */
    struct { char name[256], source[1024], destination[1024]; long long size, started, finished; int operation; } current, copied[64];
    int copiedCount;             /* the files copied (current: the running one; operation 0 upload, 1 download) */
    struct Session *next;
};

/* ---------------------------------------------------------------- JNI helpers */

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    jvm = vm;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_8) != JNI_OK) return JNI_ERR;
    for (int i = 0; i < C_COUNT; i++) {
        jclass cls = (*env)->FindClass(env, classNames[i]);
        if (cls == NULL) {
            (*env)->ExceptionClear(env);
            continue;
        }
        classes[i] = (*env)->NewGlobalRef(env, cls);
    }
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring file = (*env)->CallStaticObjectMethod(env, system, getProperty, (*env)->NewStringUTF(env, "rda.hostEvents"));
    copyString(env, file, hostEventsFile, sizeof(hostEventsFile));
    return JNI_VERSION_1_8;
}

static JNIEnv *attach(void) {
    JNIEnv *env;
    if ((*jvm)->GetEnv(jvm, (void **) &env, JNI_VERSION_1_8) == JNI_OK) return env;
    (*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL);
    return env;
}

static void setHandle(JNIEnv *env, jobject object, jlong handle) {
    jclass cls = (*env)->GetObjectClass(env, object);
    jfieldID field = (*env)->GetFieldID(env, cls, "nativeHandle", "J");
    if (field != NULL) (*env)->SetLongField(env, object, field, handle);
    else (*env)->ExceptionClear(env);
}

static jlong getHandle(JNIEnv *env, jobject object) {
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, object), "nativeHandle", "J");
    if (field == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    return (*env)->GetLongField(env, object, field);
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

static jobject enumConstant(JNIEnv *env, int cls, const char *name) {
    char signature[256];
    if (classes[cls] == NULL) return NULL;
    snprintf(signature, sizeof(signature), "L%s;", classNames[cls]);
    jfieldID field = (*env)->GetStaticFieldID(env, classes[cls], name, signature);
    if (field == NULL) {
        (*env)->ExceptionClear(env);
        field = (*env)->GetStaticFieldID(env, classes[cls], "UNKNOWN", signature);
        if (field == NULL) {
            (*env)->ExceptionClear(env);
            return NULL;
        }
    }
    return (*env)->GetStaticObjectField(env, classes[cls], field);
}

/* Calls a void method of a listener; an exception it throws is printed and cleared. */
static void callVoid(JNIEnv *env, jobject target, const char *name, const char *signature, ...) {
    if (target == NULL) return;
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, target), name, signature);
    if (method == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    va_list args;
    va_start(args, signature);
    (*env)->CallVoidMethodV(env, target, method, args);
    va_end(args);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

static jobject newObject(JNIEnv *env, int cls, const char *signature, ...) {
    if (classes[cls] == NULL) return NULL;
    jmethodID constructor = (*env)->GetMethodID(env, classes[cls], "<init>", signature);
    if (constructor == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    va_list args;
    va_start(args, signature);
    jobject object = (*env)->NewObjectV(env, classes[cls], constructor, args);
    va_end(args);
    return object;
}

static jobject newList(JNIEnv *env) {
    return newObject(env, C_ARRAY_LIST, "()V");
}

static void listAdd(JNIEnv *env, jobject list, jobject item) {
    jmethodID add = (*env)->GetMethodID(env, classes[C_ARRAY_LIST], "add", "(Ljava/lang/Object;)Z");
    (*env)->CallBooleanMethod(env, list, add, item);
    (*env)->DeleteLocalRef(env, item);
}

static void reportState(JNIEnv *env, Session *session, jobject listener, const char *state, const char *error) {
    callVoid(env, listener, "onSessionConnectionState",
            "(Ljava/lang/String;L" PKG "enums/connection/ConnectionState;L" PKG "enums/connection/NetworkError;)V",
            (*env)->NewStringUTF(env, session->id), enumConstant(env, C_CONNECTION_STATE, state),
            enumConstant(env, C_NETWORK_ERROR, error));
}

static void reportIpc(JNIEnv *env, jobject listener, const char *state) {
    callVoid(env, listener, "onIpcState", "(L" PKG "enums/connection/IpcState;)V", enumConstant(env, C_IPC_STATE, state));
}

/* ---------------------------------------------------------------- messages */

typedef struct {
    char *data;
    size_t length, capacity;
} Buf;

static void put(Buf *b, const void *data, size_t length) {
    if (b->length + length > b->capacity) {
        b->capacity = (b->length + length) * 2 + 64;
        b->data = realloc(b->data, b->capacity);
    }
    memcpy(b->data + b->length, data, length);
    b->length += length;
}

static void putStr(Buf *b, const char *s) {
    put(b, s, strlen(s) + 1);
}

static void putNum(Buf *b, long long n) {
    char text[32];
    snprintf(text, sizeof(text), "%lld", n);
    putStr(b, text);
}

static Buf message(char type) {
    Buf b = { NULL, 0, 0 };
    put(&b, &type, 1);
    return b;
}

typedef struct {
    const char *p, *end;
} Reader;

static const char *getStr(Reader *r) {
    const char *s = r->p;
    const char *nul = memchr(r->p, '\0', (size_t) (r->end - r->p));
    if (nul == NULL) return "";
    r->p = nul + 1;
    return s;
}

static long long getNum(Reader *r) {
    return atoll(getStr(r));
}

/* ---------------------------------------------------------------- WebSocket client */

static int writeFully(int fd, const void *data, size_t length) {
    const char *p = data;
    while (length > 0) {
        ssize_t n = send(fd, p, length, MSG_NOSIGNAL);
        if (n < 0 && errno == EINTR) continue;
        if (n <= 0) return -1;
        p += n;
        length -= (size_t) n;
    }
    return 0;
}

static int readFully(int fd, void *data, size_t length) {
    char *p = data;
    while (length > 0) {
        ssize_t n = recv(fd, p, length, 0);
        if (n < 0 && errno == EINTR) continue;
        if (n <= 0) return -1;
        p += n;
        length -= (size_t) n;
    }
    return 0;
}

/* Opens a TCP connection to the server and answers the NetworkError name of the outcome. */
static const char *openConnection(int *socketOut, const char *host, int port) {
    char service[16];
    struct addrinfo hints, *addresses, *address;
    const char *result = "CONNECTION_REFUSED";
    *socketOut = -1;
    memset(&hints, 0, sizeof(hints));
    hints.ai_socktype = SOCK_STREAM;
    snprintf(service, sizeof(service), "%d", port);
    if (getaddrinfo(host, service, &hints, &addresses) != 0) return "SPECIFIED_HOST_NOT_FOUND";
    for (address = addresses; address != NULL; address = address->ai_next) {
        int fd = socket(address->ai_family, address->ai_socktype, address->ai_protocol);
        if (fd < 0) continue;
        int flags = fcntl(fd, F_GETFL, 0);
        fcntl(fd, F_SETFL, flags | O_NONBLOCK);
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
            fcntl(fd, F_SETFL, flags);
            *socketOut = fd;
            result = "SUCCESS";
            break;
        }
        close(fd);
    }
    freeaddrinfo(addresses);
    return result;
}

/* The opening handshake of RFC 6455 on a connected socket; 0 when the server switched protocols. */
static int wsHandshake(int fd, const char *host, int port, const char *path) {
    char request[2048], response[4096];
    size_t length = 0;
    snprintf(request, sizeof(request),
            "GET %s HTTP/1.1\r\nHost: %s:%d\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
            "Sec-WebSocket-Key: c3RhbmQtaW4gcmRhIGtleQ==\r\nSec-WebSocket-Version: 13\r\n\r\n",
            path[0] == '/' ? path : "/", host, port);
    if (writeFully(fd, request, strlen(request)) != 0) return -1;
    while (length < sizeof(response) - 1) {
        if (readFully(fd, response + length, 1) != 0) return -1;
        length++;
        response[length] = '\0';
        if (length >= 4 && strcmp(response + length - 4, "\r\n\r\n") == 0) break;
    }
    return strncmp(response, "HTTP/1.1 101", 12) == 0 ? 0 : -1;
}

/* One frame from the client: masked with a zero key, which leaves the payload as it is. */
static int wsSend(Session *session, int opcode, const void *data, size_t length) {
    unsigned char header[14];
    size_t headerLength = 2;
    int rc;
    header[0] = (unsigned char) (0x80 | opcode);
    if (length < 126) {
        header[1] = (unsigned char) (0x80 | length);
    } else if (length < 65536) {
        header[1] = 0x80 | 126;
        header[2] = (unsigned char) (length >> 8);
        header[3] = (unsigned char) length;
        headerLength = 4;
    } else {
        header[1] = 0x80 | 127;
        for (int i = 0; i < 8; i++) header[2 + i] = (unsigned char) ((uint64_t) length >> (56 - 8 * i));
        headerLength = 10;
    }
    memset(header + headerLength, 0, 4);
    headerLength += 4;
    pthread_mutex_lock(&session->sendLock);
    rc = session->socket < 0 ? -1 : writeFully(session->socket, header, headerLength);
    if (rc == 0 && length > 0) rc = writeFully(session->socket, data, length);
    pthread_mutex_unlock(&session->sendLock);
    return rc;
}

static int sendBuf(Session *session, Buf *b) {
    int rc = wsSend(session, 2, b->data, b->length);
    free(b->data);
    b->data = NULL;
    return rc;
}

/* The next data message (text 1 or binary 2) with a NUL after it; -1 when the connection closed. */
static int wsReceive(Session *session, int *opcodeOut, char **dataOut, size_t *lengthOut) {
    Buf b = { NULL, 0, 0 };
    int opcode = 0;
    for (;;) {
        unsigned char header[2], extended[8];
        uint64_t length;
        if (readFully(session->socket, header, 2) != 0) break;
        int frameOpcode = header[0] & 0x0F, fin = header[0] & 0x80;
        length = header[1] & 0x7F;
        if (length == 126) {
            if (readFully(session->socket, extended, 2) != 0) break;
            length = ((uint64_t) extended[0] << 8) | extended[1];
        } else if (length == 127) {
            if (readFully(session->socket, extended, 8) != 0) break;
            length = 0;
            for (int i = 0; i < 8; i++) length = (length << 8) | extended[i];
        }
        unsigned char mask[4] = { 0, 0, 0, 0 };
        if ((header[1] & 0x80) && readFully(session->socket, mask, 4) != 0) break;
        char *payload = malloc(length + 1);
        if (payload == NULL || (length > 0 && readFully(session->socket, payload, length) != 0)) {
            free(payload);
            break;
        }
        for (uint64_t i = 0; i < length; i++) payload[i] ^= (char) mask[i % 4];
        if (frameOpcode == 8) {
            free(payload);
            break;
        }
        if (frameOpcode == 9) {
            wsSend(session, 10, payload, length);
            free(payload);
            continue;
        }
        if (frameOpcode == 10) {
            free(payload);
            continue;
        }
        if (frameOpcode != 0) opcode = frameOpcode;
        put(&b, payload, length);
        free(payload);
        if (fin) {
            put(&b, "", 1);
            *opcodeOut = opcode;
            *dataOut = b.data;
            *lengthOut = b.length - 1;
            return 0;
        }
    }
    free(b.data);
    return -1;
}

/* ---------------------------------------------------------------- sessions */

static Session *newSession(int role) {
    Session *session = calloc(1, sizeof(Session));
    session->socket = -1;
    session->role = role;
    session->refs = 1;
    pthread_mutex_init(&session->sendLock, NULL);
    pthread_mutex_init(&session->fileLock, NULL);
    return session;
}

static void retain(Session *session) {
    __atomic_add_fetch(&session->refs, 1, __ATOMIC_SEQ_CST);
}

static void freeFileManager(JNIEnv *env, Session *session) {
    if (session->files != NULL) {
        replaceRef(env, &session->files->window, NULL);
        replaceRef(env, &session->files->listener, NULL);
        free(session->files);
        session->files = NULL;
    }
    if (session->fileManager != NULL) {
        setHandle(env, session->fileManager, 0);
        replaceRef(env, &session->fileManager, NULL);
    }
}

static void release(JNIEnv *env, Session *session) {
    if (__atomic_sub_fetch(&session->refs, 1, __ATOMIC_SEQ_CST) > 0) return;
    if (session->socket >= 0) close(session->socket);
    replaceRef(env, &session->connectionListener, NULL);
    replaceRef(env, &session->ipcListener, NULL);
    replaceRef(env, &session->window, NULL);
    replaceRef(env, &session->javaObject, NULL);
    freeFileManager(env, session);
    pthread_mutex_destroy(&session->sendLock);
    pthread_mutex_destroy(&session->fileLock);
    free(session);
}

/* Ends the connection without a report: the reader thread sees it closed and goes. */
static void stopConnection(Session *session) {
    session->stopped = 1;
    pthread_mutex_lock(&session->sendLock);
    if (session->socket >= 0) shutdown(session->socket, SHUT_RDWR);
    pthread_mutex_unlock(&session->sendLock);
}

/* The owner lets go of a session: its connection ends and the Java objects no longer reach it. */
static void disposeSession(JNIEnv *env, Session *session) {
    stopConnection(session);
    if (session->javaObject != NULL) setHandle(env, session->javaObject, 0);
    if (session->fileManager != NULL) setHandle(env, session->fileManager, 0);
    release(env, session);
}

static void startThread(void *(*main)(void *), void *argument) {
    pthread_t thread;
    pthread_attr_t attributes;
    pthread_attr_init(&attributes);
    pthread_attr_setdetachstate(&attributes, PTHREAD_CREATE_DETACHED);
    pthread_create(&thread, &attributes, main, argument);
    pthread_attr_destroy(&attributes);
}

/* ---------------------------------------------------------------- the host's screen */

/* The size of the X display the host runs on (libX11 as the toolkit already loaded it), else 1280x800. */
static void screenSize(int *width, int *height) {
    *width = 1280;
    *height = 800;
    void *x11 = dlopen("libX11.so.6", RTLD_LAZY | RTLD_NOLOAD);
    if (x11 == NULL) x11 = dlopen("libX11.so.6", RTLD_LAZY);
    if (x11 == NULL) return;
    void *(*openDisplay)(const char *) = (void *(*)(const char *)) dlsym(x11, "XOpenDisplay");
    int (*defaultScreen)(void *) = (int (*)(void *)) dlsym(x11, "XDefaultScreen");
    int (*displayWidth)(void *, int) = (int (*)(void *, int)) dlsym(x11, "XDisplayWidth");
    int (*displayHeight)(void *, int) = (int (*)(void *, int)) dlsym(x11, "XDisplayHeight");
    int (*closeDisplay)(void *) = (int (*)(void *)) dlsym(x11, "XCloseDisplay");
    if (openDisplay != NULL && defaultScreen != NULL && displayWidth != NULL && displayHeight != NULL && closeDisplay != NULL) {
        void *display = openDisplay(NULL);
        if (display != NULL) {
            int screen = defaultScreen(display);
            *width = displayWidth(display, screen);
            *height = displayHeight(display, screen);
            closeDisplay(display);
        }
    }
}

static void sendScreen(Session *session) {
    int width, height;
    Buf b = message('S');
    screenSize(&width, &height);
    putNum(&b, width);
    putNum(&b, height);
    sendBuf(session, &b);
}

/* The viewer shows a blank picture of the host's screen size. */
static void showFrame(JNIEnv *env, Session *session) {
    int width = session->screenWidth, height = session->screenHeight;
    jobject window = session->window;
    if (window == NULL || width <= 0 || height <= 0) return;
    jmethodID allocate = (*env)->GetStaticMethodID(env, classes[C_BYTE_BUFFER], "allocateDirect", "(I)Ljava/nio/ByteBuffer;");
    jobject buffer = (*env)->CallStaticObjectMethod(env, classes[C_BYTE_BUFFER], allocate, (jint) width * height * 4);
    if (buffer == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    unsigned char *pixels = (*env)->GetDirectBufferAddress(env, buffer);
    for (long i = 0; i < (long) width * height; i++) {
        pixels[i * 4] = 0x70;        /* B */
        pixels[i * 4 + 1] = 0x60;    /* G */
        pixels[i * 4 + 2] = 0x50;    /* R */
        pixels[i * 4 + 3] = 0xFF;    /* A */
    }
    jobject size = newObject(env, C_DIMENSION, "(II)V", width, height);
    jobject screens = newList(env), resolutions = newList(env);
    listAdd(env, screens, newObject(env, C_SCREEN, "(JLjava/lang/String;Ljava/awt/Point;Ljava/awt/Dimension;Ljava/awt/Point;)V",
            (jlong) 0, (*env)->NewStringUTF(env, "Screen 1"), newObject(env, C_POINT, "(II)V", 0, 0), size,
            newObject(env, C_POINT, "(II)V", 96, 96)));
    listAdd(env, resolutions, newObject(env, C_DIMENSION, "(II)V", width, height));
    callVoid(env, window, "onScreenList", "(L" PKG "models/ScreenList;)V",
            newObject(env, C_SCREEN_LIST, "(Ljava/util/ArrayList;IILjava/util/ArrayList;)V", screens, 0, 0, resolutions));
    callVoid(env, window, "onVideoFrame", "(L" PKG "models/VideoFrame;)V",
            newObject(env, C_VIDEO_FRAME, "(Ljava/awt/Dimension;ILjava/nio/ByteBuffer;)V", size, width * 4, buffer));
    callVoid(env, window, "onDraw", "()V");
}

/* ---------------------------------------------------------------- files of this machine */

static void joinPath(char *out, size_t size, const char *directory, const char *name) {
    size_t length = strlen(directory);
    snprintf(out, size, "%s%s%s", directory, length > 0 && directory[length - 1] == '/' ? "" : "/", name);
}

static const char *fileError(int error) {
    switch (error) {
        case 0: return "SUCCESS";
        case ENOENT: case ENOTDIR: return "PATH_NOT_FOUND";
        case EEXIST: case ENOTEMPTY: return "PATH_ALREADY_EXISTS";
        case EACCES: case EPERM: case EROFS: return "ACCESS_DENIED";
        case ENOSPC: return "DISK_FULL";
        case EINVAL: case ENAMETOOLONG: return "INVALID_PATH_NAME";
        default: return "UNKNOWN";
    }
}

static int removeTree(const char *path) {
    struct stat info;
    if (lstat(path, &info) != 0) return errno;
    if (S_ISDIR(info.st_mode)) {
        DIR *directory = opendir(path);
        struct dirent *entry;
        char child[4096];
        if (directory == NULL) return errno;
        while ((entry = readdir(directory)) != NULL) {
            if (strcmp(entry->d_name, ".") == 0 || strcmp(entry->d_name, "..") == 0) continue;
            joinPath(child, sizeof(child), path, entry->d_name);
            int error = removeTree(child);
            if (error != 0) {
                closedir(directory);
                return error;
            }
        }
        closedir(directory);
        return rmdir(path) == 0 ? 0 : errno;
    }
    return unlink(path) == 0 ? 0 : errno;
}

/*
 * Answers a request about this machine's files with the reply message of the same request:
 * 'd' drives -> 'D' error, count, (type, path, name, total, free)...; 'l' path -> 'L' error, count,
 * (name, size, mtime, directory)...; 'm' path, name -> 'C' error; 'n' path, old, new -> 'N' error;
 * 'x' path, name -> 'X' error, name, path.
 */
static Buf answerFileRequest(const char *request, size_t length) {
    Reader r = { request + 1, request + length };
    Buf b;
    char path[4096], other[4096];
    switch (request[0]) {
        case 'd': {
            const char *home = getenv("HOME");
            const char *paths[2] = { home != NULL && home[0] != '\0' ? home : "/", "/" };
            const char *types[2] = { "HOME_FOLDER", "ROOT_DIRECTORY" };
            b = message('D');
            putStr(&b, "SUCCESS");
            putNum(&b, 2);
            for (int i = 0; i < 2; i++) {
                struct statvfs fs;
                long long total = 0, free = 0;
                if (statvfs(paths[i], &fs) == 0) {
                    total = (long long) fs.f_blocks * fs.f_frsize;
                    free = (long long) fs.f_bavail * fs.f_frsize;
                }
                putStr(&b, types[i]);
                putStr(&b, paths[i]);
                putStr(&b, "");
                putNum(&b, total);
                putNum(&b, free);
            }
            return b;
        }
        case 'l': {
            const char *directoryPath = getStr(&r);
            DIR *directory = opendir(directoryPath);
            Buf entries = { NULL, 0, 0 };
            long long count = 0;
            b = message('L');
            if (directory == NULL) {
                putStr(&b, fileError(errno));
                putNum(&b, 0);
                return b;
            }
            struct dirent *entry;
            while ((entry = readdir(directory)) != NULL) {
                struct stat info;
                if (strcmp(entry->d_name, ".") == 0 || strcmp(entry->d_name, "..") == 0) continue;
                joinPath(path, sizeof(path), directoryPath, entry->d_name);
                if (stat(path, &info) != 0) continue;
                putStr(&entries, entry->d_name);
                putNum(&entries, S_ISDIR(info.st_mode) ? 0 : (long long) info.st_size);
                putNum(&entries, (long long) info.st_mtime);
                putNum(&entries, S_ISDIR(info.st_mode) ? 1 : 0);
                count++;
            }
            closedir(directory);
            putStr(&b, "SUCCESS");
            putNum(&b, count);
            if (entries.length > 0) put(&b, entries.data, entries.length);
            free(entries.data);
            return b;
        }
        case 'm': {
            const char *directory = getStr(&r);
            joinPath(path, sizeof(path), directory, getStr(&r));
            b = message('C');
            putStr(&b, fileError(mkdir(path, 0777) == 0 ? 0 : errno));
            return b;
        }
        case 'n': {
            const char *directory = getStr(&r);
            joinPath(path, sizeof(path), directory, getStr(&r));
            joinPath(other, sizeof(other), directory, getStr(&r));
            b = message('N');
            putStr(&b, fileError(access(other, F_OK) == 0 ? EEXIST : rename(path, other) == 0 ? 0 : errno));
            return b;
        }
        case 'x': {
            const char *directory = getStr(&r);
            const char *name = getStr(&r);
            joinPath(path, sizeof(path), directory, name);
            b = message('X');
            putStr(&b, fileError(removeTree(path)));
            putStr(&b, name);
            putStr(&b, directory);
            return b;
        }
    }
    b = message('?');
    return b;
}

static jobject side(JNIEnv *env, int value) {
    return enumConstant(env, C_FILE_TASK_SIDE, value == SIDE_LOCAL ? "LOCAL" : "REMOTE");
}

/* Hands the reply to a file request to the file manager window, for the side it was asked of. */
static void deliverFileReply(JNIEnv *env, Session *session, int sideValue, const char *reply, size_t length) {
    Reader r = { reply + 1, reply + length };
    jobject window = session->files != NULL ? session->files->window : NULL;
    if (window == NULL) return;
    switch (reply[0]) {
        case 'D': {
            jobject error = enumConstant(env, C_FILE_ERROR, getStr(&r));
            long long count = getNum(&r);
            jobject list = newList(env);
            for (long long i = 0; i < count; i++) {
                jobject type = enumConstant(env, C_DRIVE_TYPE, getStr(&r));
                jstring path = (*env)->NewStringUTF(env, getStr(&r));
                jstring name = (*env)->NewStringUTF(env, getStr(&r));
                jlong total = getNum(&r), free = getNum(&r);
                listAdd(env, list, newObject(env, C_DRIVE, "(L" PKG "enums/filemanager/DriveType;Ljava/lang/String;Ljava/lang/String;JJ)V",
                        type, path, name, total, free));
            }
            callVoid(env, window, "onDriveList", "(L" PKG "enums/filemanager/FileTaskSide;L" PKG "enums/filemanager/FileError;Ljava/util/List;)V",
                    side(env, sideValue), error, list);
            break;
        }
        case 'L': {
            jobject error = enumConstant(env, C_FILE_ERROR, getStr(&r));
            long long count = getNum(&r);
            jobject list = newList(env);
            for (long long i = 0; i < count; i++) {
                jstring name = (*env)->NewStringUTF(env, getStr(&r));
                jlong size = getNum(&r), modified = getNum(&r);
                jboolean directory = getNum(&r) != 0;
                listAdd(env, list, newObject(env, C_FILE, "(Ljava/lang/String;JJZ)V", name, size, modified, directory));
                (*env)->DeleteLocalRef(env, name);
            }
            callVoid(env, window, "onFileList", "(L" PKG "enums/filemanager/FileTaskSide;L" PKG "enums/filemanager/FileError;Ljava/util/List;)V",
                    side(env, sideValue), error, list);
            break;
        }
        case 'C':
        case 'N':
            callVoid(env, window, reply[0] == 'C' ? "onCreateDirectory" : "onRename",
                    "(L" PKG "enums/filemanager/FileTaskSide;L" PKG "enums/filemanager/FileError;)V",
                    side(env, sideValue), enumConstant(env, C_FILE_ERROR, getStr(&r)));
            break;
        case 'X': {
            const char *error = getStr(&r);
            const char *name = getStr(&r);
            const char *path = getStr(&r);
            if (strcmp(error, "SUCCESS") == 0) {
                callVoid(env, window, "onFileRemoveProgress", "(L" PKG "enums/filemanager/FileTaskSide;Ljava/lang/String;Ljava/lang/String;I)V",
                        side(env, sideValue), (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, path), 100);
            } else {
                callVoid(env, window, "onFileRemoveError", "(L" PKG "enums/filemanager/FileTaskSide;Ljava/lang/String;L" PKG "enums/filemanager/FileError;I)V",
                        side(env, sideValue), (*env)->NewStringUTF(env, path), enumConstant(env, C_FILE_ERROR, error), 0);
            }
            callVoid(env, window, "onFileRemoveFinished", "(L" PKG "enums/filemanager/FileTaskSide;)V", side(env, sideValue));
            break;
        }
    }
}

static void transferProgress(JNIEnv *env, Session *session, long long done, long long size) {
    if (session->files == NULL) return;
    callVoid(env, session->files->window, "onFileTransferProgress", "(JI)V", (jlong) done,
            (jint) (size > 0 ? done * 100 / size : 100));
}

static long long nowMs(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (long long) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

static void transferEnd(JNIEnv *env, Session *session, const char *name, const char *errorType, const char *error) {
    if (strcmp(error, "SUCCESS") == 0 && session->copiedCount < 64) {
        session->copied[session->copiedCount] = session->current;
        if (session->current.operation == 1) session->copied[session->copiedCount].size = session->transferred;
        session->copied[session->copiedCount].finished = nowMs();
        session->copiedCount++;
    }
    if (session->files == NULL) return;
    if (strcmp(error, "SUCCESS") != 0) {
        callVoid(env, session->files->window, "onFileTransferError",
                "(Ljava/lang/String;L" PKG "enums/filemanager/FileTransferErrorType;L" PKG "enums/filemanager/FileError;I)V",
                (*env)->NewStringUTF(env, name), enumConstant(env, C_TRANSFER_ERROR_TYPE, errorType),
                enumConstant(env, C_FILE_ERROR, error), 0);
    }
    callVoid(env, session->files->window, "onTransferTaskFinished", "()V");
}

/* ---------------------------------------------------------------- file tasks of the viewer */

typedef struct {
    Session *session;
    int side;
    Buf request;
    char name[1024], from[4096], to[4096];
    int directory;
} FileTask;

/* A request about the local pane, answered on a thread of its own like the remote ones are. */
static void *localFileTask(void *argument) {
    FileTask *task = argument;
    JNIEnv *env = attach();
    Buf reply = answerFileRequest(task->request.data, task->request.length);
    pthread_mutex_lock(&task->session->fileLock);
    deliverFileReply(env, task->session, SIDE_LOCAL, reply.data, reply.length);
    pthread_mutex_unlock(&task->session->fileLock);
    free(reply.data);
    free(task->request.data);
    release(env, task->session);
    free(task);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

static void fileRequest(Session *session, int sideValue, Buf request) {
    if (sideValue == SIDE_REMOTE) {
        sendBuf(session, &request);
        return;
    }
    FileTask *task = calloc(1, sizeof(FileTask));
    task->session = session;
    task->request = request;
    retain(session);
    startThread(localFileTask, task);
}

/* Copies one file: an upload reads the local file and sends it, a download asks the host for it. */
static void *transferTask(void *argument) {
    FileTask *task = argument;
    Session *session = task->session;
    JNIEnv *env = attach();
    char source[4096], target[4096];
    joinPath(source, sizeof(source), task->from, task->name);
    joinPath(target, sizeof(target), task->to, task->name);
    snprintf(session->current.name, sizeof(session->current.name), "%s", task->name);
    snprintf(session->current.source, sizeof(session->current.source), "%s", source);
    snprintf(session->current.destination, sizeof(session->current.destination), "%s", target);
    session->current.started = nowMs();
    session->current.operation = task->side == SIDE_REMOTE ? 1 : 0;
    session->current.size = 0;
    pthread_mutex_lock(&session->fileLock);
    if (session->files != NULL) {
        callVoid(env, session->files->window, "onTransferTaskStarted", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)V",
                (*env)->NewStringUTF(env, task->name), (*env)->NewStringUTF(env, task->from), (*env)->NewStringUTF(env, task->to),
                (jboolean) task->directory);
        callVoid(env, session->files->window, "onFileTransfer", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                (*env)->NewStringUTF(env, task->name), (*env)->NewStringUTF(env, task->from), (*env)->NewStringUTF(env, task->to));
    }
    pthread_mutex_unlock(&session->fileLock);
    if (task->directory) {
        transferEnd(env, session, task->name, "OTHER", "INVALID_REQUEST");
    } else if (task->side == SIDE_REMOTE) {
        Buf b = message('g');
        putStr(&b, source);
        putStr(&b, target);
        session->transferred = 0;
        session->transferError = 0;
        if (sendBuf(session, &b) != 0) transferEnd(env, session, task->name, "OTHER", "UNKNOWN");
    } else {
        FILE *file = fopen(source, "rb");
        if (file == NULL) {
            transferEnd(env, session, task->name, "OPEN_FILE", "FILE_OPEN_ERROR");
        } else {
            struct stat info;
            long long size = fstat(fileno(file), &info) == 0 ? (long long) info.st_size : 0, done = 0;
            char *chunk = malloc(CHUNK);
            int first = 1, failed = 0;
            for (;;) {
                size_t n = fread(chunk, 1, CHUNK, file);
                if (n == 0 && !first) break;
                Buf b = message('u');
                putStr(&b, target);
                putNum(&b, first);
                put(&b, chunk, n);
                if (sendBuf(session, &b) != 0) {
                    failed = 1;
                    break;
                }
                first = 0;
                done += (long long) n;
                session->current.size = done;
                transferProgress(env, session, done, size);
                if (n < CHUNK) break;
            }
            free(chunk);
            fclose(file);
            if (failed) {
                transferEnd(env, session, task->name, "OTHER", "UNKNOWN");
            } else {
                Buf b = message('E');
                putStr(&b, target);
                putStr(&b, task->name);
                putNum(&b, done);
                sendBuf(session, &b);
            }
        }
    }
    release(env, session);
    free(task);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

/* ---------------------------------------------------------------- the relay connection */

static void hostEvent(Session *session, const char *what, Reader *r) {
    char line[512];
    size_t length = (size_t) snprintf(line, sizeof(line), "rda host %s: %s", session->id, what);
    while (r->p < r->end && length < sizeof(line) - 2) length += (size_t) snprintf(line + length, sizeof(line) - length, " %s", getStr(r));
    printf("%s\n", line);
    fflush(stdout);
    FILE *events = hostEventsFile[0] != '\0' ? fopen(hostEventsFile, "a") : NULL;
    if (events != NULL) {
        fprintf(events, "%s\n", line);
        fclose(events);
    }
}

/* The host side of a message from the viewer. */
static void hostMessage(JNIEnv *env, Session *session, char *data, size_t length) {
    Reader r = { data + 1, data + length };
    switch (data[0]) {
        case 'R': sendScreen(session); break;
        case 'M': if (!session->mouseLocked) hostEvent(session, "mouse", &r); break;
        case 'K': if (!session->keysLocked) hostEvent(session, "key", &r); break;
        case 'H': if (!session->keysLocked) hostEvent(session, "hotkey", &r); break;
        case 'P': hostEvent(session, "power", &r); break;
        case 'I': hostEvent(session, "input-blocked", &r); break;
        case 'd': case 'l': case 'm': case 'n': case 'x': {
            Buf reply = answerFileRequest(data, length);
            sendBuf(session, &reply);
            break;
        }
        case 'u': {
            const char *path = getStr(&r);
            int first = (int) getNum(&r);
            if (first) session->transferError = 0;
            FILE *file = fopen(path, first ? "wb" : "ab");
            if (file == NULL) {
                if (session->transferError == 0) session->transferError = errno != 0 ? errno : EIO;
            } else {
                size_t n = (size_t) (r.end - r.p);
                if (fwrite(r.p, 1, n, file) != n && session->transferError == 0) session->transferError = errno;
                fclose(file);
            }
            break;
        }
        case 'E': {
            getStr(&r);
            Buf reply = message('V');
            putStr(&reply, fileError(session->transferError));
            putStr(&reply, getStr(&r));
            putNum(&reply, getNum(&r));
            sendBuf(session, &reply);
            break;
        }
        case 'g': {
            const char *source = getStr(&r);
            const char *target = getStr(&r);
            FILE *file = fopen(source, "rb");
            long long size = 0;
            int error = file == NULL ? errno : 0;
            if (file != NULL) {
                char *chunk = malloc(CHUNK);
                struct stat info;
                long long total = fstat(fileno(file), &info) == 0 ? (long long) info.st_size : 0;
                int first = 1;
                for (;;) {
                    size_t n = fread(chunk, 1, CHUNK, file);
                    if (n == 0 && !first) break;
                    Buf b = message('G');
                    putStr(&b, target);
                    putNum(&b, first);
                    putNum(&b, total);
                    put(&b, chunk, n);
                    if (sendBuf(session, &b) != 0) break;
                    first = 0;
                    size += (long long) n;
                    if (n < CHUNK) break;
                }
                free(chunk);
                fclose(file);
            }
            Buf reply = message('F');
            putStr(&reply, fileError(error));
            putStr(&reply, target);
            putNum(&reply, size);
            sendBuf(session, &reply);
            break;
        }
    }
}

static const char *baseName(const char *path) {
    const char *slash = strrchr(path, '/');
    return slash != NULL ? slash + 1 : path;
}

/* The viewer side of a message from the host. */
static void clientMessage(JNIEnv *env, Session *session, char *data, size_t length) {
    Reader r = { data + 1, data + length };
    switch (data[0]) {
        case 'S':
            session->screenWidth = (int) getNum(&r);
            session->screenHeight = (int) getNum(&r);
            showFrame(env, session);
            break;
        case 'D': case 'L': case 'C': case 'N': case 'X':
            pthread_mutex_lock(&session->fileLock);
            deliverFileReply(env, session, SIDE_REMOTE, data, length);
            pthread_mutex_unlock(&session->fileLock);
            break;
        case 'G': {
            const char *target = getStr(&r);
            int first = (int) getNum(&r);
            long long total = getNum(&r);
            size_t n = (size_t) (r.end - r.p);
            if (first) {
                session->transferred = 0;
                session->transferError = 0;
            }
            FILE *file = fopen(target, first ? "wb" : "ab");
            if (file == NULL || fwrite(r.p, 1, n, file) != n) {
                if (session->transferError == 0) session->transferError = errno != 0 ? errno : EIO;
            }
            if (file != NULL) fclose(file);
            session->transferred += (long long) n;
            transferProgress(env, session, session->transferred, total);
            break;
        }
        case 'F': {
            const char *error = getStr(&r);
            const char *target = getStr(&r);
            if (strcmp(error, "SUCCESS") != 0) transferEnd(env, session, baseName(target), "OPEN_FILE", "FILE_OPEN_ERROR");
            else if (session->transferError != 0) transferEnd(env, session, baseName(target), "WRITE_FILE", fileError(session->transferError));
            else transferEnd(env, session, baseName(target), "OTHER", "SUCCESS");
            break;
        }
        case 'V': {
            const char *error = getStr(&r);
            const char *name = getStr(&r);
            transferEnd(env, session, name, "WRITE_FILE", error);
            break;
        }
    }
}

static void *readerMain(void *argument) {
    Session *session = argument;
    JNIEnv *env = attach();
    int opcode;
    char *data;
    size_t length;
    while (!session->stopped && wsReceive(session, &opcode, &data, &length) == 0) {
        if (opcode == 1) {
            if (strcmp(data, "WAITING") == 0) {
                if (session->role == ROLE_HOST) reportState(env, session, session->connectionListener, "CONNECTED", "SUCCESS");
            } else if (strcmp(data, "PAIRED") == 0) {
                session->paired = 1;
                if (session->role == ROLE_HOST) {
                    callVoid(env, session->connectionListener, "onClientConnect", "(Ljava/lang/String;)V", (*env)->NewStringUTF(env, session->id));
                    sendScreen(session);
                } else {
                    reportState(env, session, session->connectionListener, "CONNECTED", "SUCCESS");
                    reportState(env, session, session->connectionListener, "RESPONSE_OK", "SUCCESS");
                }
            }
        } else if (length > 0) {
            if (session->role == ROLE_HOST) hostMessage(env, session, data, length);
            else clientMessage(env, session, data, length);
        }
        free(data);
    }
    if (!session->stopped) {
        session->stopped = 1;
        if (session->role == ROLE_HOST && session->paired) {
            callVoid(env, session->connectionListener, "onClientDisconnect", "(Ljava/lang/String;)V", (*env)->NewStringUTF(env, session->id));
        }
        reportState(env, session, session->connectionListener, "DISCONNECTED", "REMOTE_HOST_CLOSED");
    }
    release(env, session);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

static void startSession(JNIEnv *env, Session *session, jstring serverAddress, jshort serverPort, jstring connectionId,
        jstring agentId, jstring urlPath) {
    char host[512], path[1024], agent[256], hello[1024];
    int port = (unsigned short) serverPort;
    copyString(env, connectionId, session->connectionId, sizeof(session->connectionId));
    copyString(env, serverAddress, host, sizeof(host));
    copyString(env, urlPath, path, sizeof(path));
    copyString(env, agentId, agent, sizeof(agent));
    if (session->role == ROLE_HOST) strcpy(session->id, session->connectionId);
    if (session->role == ROLE_CLIENT) reportState(env, session, session->connectionListener, "CONNECTING", "SUCCESS");
    session->startedMs = nowMs();
    int fd;
    const char *error = openConnection(&fd, host, port);
    if (strcmp(error, "SUCCESS") == 0 && wsHandshake(fd, host, port, path) != 0) {
        close(fd);
        error = "INVALID_PROTOCOL";
    }
    if (strcmp(error, "SUCCESS") != 0) {
        reportState(env, session, session->connectionListener, "DISCONNECTED", error);
        return;
    }
    session->socket = fd;
    snprintf(hello, sizeof(hello), "HELLO %s %s %s", session->role == ROLE_HOST ? "host" : "client",
            session->connectionId[0] != '\0' ? session->connectionId : session->id, agent[0] != '\0' ? agent : "-");
    wsSend(session, 1, hello, strlen(hello));
    retain(session);
    startThread(readerMain, session);
}

/* ---------------------------------------------------------------- RDSessionFactory */

typedef struct {
    Session *sessions;
    pthread_mutex_t lock;
} Factory;

#define HANDLE(type, h) ((type *) (intptr_t) (h))

JNIEXPORT void JNICALL Java_com_fenteno_rda_core_data_services_jni_RDSessionFactory_initialize(JNIEnv *env, jobject self) {
    Factory *factory = calloc(1, sizeof(Factory));
    pthread_mutex_init(&factory->lock, NULL);
    setHandle(env, self, (jlong) (intptr_t) factory);
}

JNIEXPORT jobject JNICALL Java_com_fenteno_rda_core_data_services_jni_RDSessionFactory_onCreateSession(
        JNIEnv *env, jobject self, jlong handle, jstring sessionId) {
    Factory *factory = HANDLE(Factory, handle);
    Session *session = newSession(ROLE_CLIENT);
    copyString(env, sessionId, session->id, sizeof(session->id));
    jobject object = newNativeObject(env, PKG "services/jni/RDClientSession", session);
    if (object == NULL) {
        free(session);
        return NULL;
    }
    replaceRef(env, &session->javaObject, object);
    pthread_mutex_lock(&factory->lock);
    session->next = factory->sessions;
    factory->sessions = session;
    pthread_mutex_unlock(&factory->lock);
    return object;
}

JNIEXPORT void JNICALL Java_com_fenteno_rda_core_data_services_jni_RDSessionFactory_onDisposeSession(
        JNIEnv *env, jobject self, jlong handle, jstring sessionId) {
    char id[256];
    Factory *factory = HANDLE(Factory, handle);
    Session *found = NULL;
    copyString(env, sessionId, id, sizeof(id));
    pthread_mutex_lock(&factory->lock);
    for (Session **slot = &factory->sessions; *slot != NULL; slot = &(*slot)->next) {
        if (strcmp((*slot)->id, id) == 0) {
            found = *slot;
            *slot = found->next;
            break;
        }
    }
    pthread_mutex_unlock(&factory->lock);
    if (found != NULL) disposeSession(env, found);
}

JNIEXPORT void JNICALL Java_com_fenteno_rda_core_data_services_jni_RDSessionFactory_onDispose(JNIEnv *env, jobject self, jlong handle) {
    Factory *factory = HANDLE(Factory, handle);
    while (factory->sessions != NULL) {
        Session *session = factory->sessions;
        factory->sessions = session->next;
        disposeSession(env, session);
    }
    pthread_mutex_destroy(&factory->lock);
    free(factory);
    setHandle(env, self, 0);
}

/* ---------------------------------------------------------------- RDClientSession */

#define CLIENT(name) Java_com_fenteno_rda_core_data_services_jni_RDClientSession_##name

JNIEXPORT void JNICALL CLIENT(onStart)(JNIEnv *env, jobject self, jlong h, jstring serverAddress, jshort serverPort,
        jint sessionType, jstring sessionId, jstring agentId, jint peerRole, jstring peerName, jint version,
        jboolean useProxy, jint proxyType, jstring proxyAddress, jshort proxyPort, jstring proxyLogin,
        jstring proxyPassword, jstring urlPath, jboolean isSecure) {
    startSession(env, HANDLE(Session, h), serverAddress, serverPort, sessionId, agentId, urlPath);
}

JNIEXPORT void JNICALL CLIENT(onSetConnectionStateListener)(JNIEnv *env, jobject self, jlong h, jobject listener) {
    replaceRef(env, &HANDLE(Session, h)->connectionListener, listener);
}

/* The viewer's agent is this library itself: its IPC is connected at once. */
JNIEXPORT void JNICALL CLIENT(onSetIpcStateListener)(JNIEnv *env, jobject self, jlong h, jobject listener) {
    Session *session = HANDLE(Session, h);
    replaceRef(env, &session->ipcListener, listener);
    reportIpc(env, session->ipcListener, "CONNECTED");
}

/* A window that comes after the host's size asks the host for its screen again. */
JNIEXPORT void JNICALL CLIENT(onSetDesktopWindow)(JNIEnv *env, jobject self, jlong h, jobject window) {
    Session *session = HANDLE(Session, h);
    replaceRef(env, &session->window, window);
    if (session->paired) {
        Buf b = message('R');
        sendBuf(session, &b);
    }
}

JNIEXPORT void JNICALL CLIENT(onRequestStatisticsAndStop)(JNIEnv *env, jobject self, jlong h, jobject callback) {
    Session *session = HANDLE(Session, h);
    stopConnection(session);
    jobject files = newList(env);
    for (int i = 0; files != NULL && i < session->copiedCount; i++) {
        listAdd(env, files, newObject(env, C_TRANSFERRED_FILE, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;JJJI)V",
                (*env)->NewStringUTF(env, session->copied[i].name), (*env)->NewStringUTF(env, session->copied[i].source),
                (*env)->NewStringUTF(env, session->copied[i].destination), (jlong) session->copied[i].size,
                (jlong) session->copied[i].started, (jlong) session->copied[i].finished, (jint) session->copied[i].operation));
    }
    jobject statistics = files == NULL || session->startedMs == 0 ? NULL : newObject(env, C_SESSION_STATISTICS,
            "(IIJJJIILjava/util/List;)V", 0, 32, (jlong) ((nowMs() - session->startedMs) / 1000), (jlong) 0, (jlong) 0, 0, 0, files);
    callVoid(env, callback, "onSessionStatistics", "(Ljava/lang/String;L" PKG "models/SessionStatistics;)V",
            (*env)->NewStringUTF(env, session->id), statistics);
}

JNIEXPORT void JNICALL CLIENT(onSetDesktopConfig)(JNIEnv *env, jobject self, jlong h, jint flags, jint scaleFactor,
        jint videoCodec, jint audioCodec) {
    Session *session = HANDLE(Session, h);
    session->flags = flags;
    session->scaleFactor = scaleFactor;
    session->videoCodec = videoCodec;
    session->audioCodec = audioCodec;
}

JNIEXPORT void JNICALL CLIENT(onSetCurrentScreen)(JNIEnv *env, jobject self, jlong h, jlong id, jstring title) {
    Session *session = HANDLE(Session, h);
    if (session->paired) {
        Buf b = message('R');
        sendBuf(session, &b);
    }
}

JNIEXPORT void JNICALL CLIENT(onSetPreferredSize)(JNIEnv *env, jobject self, jlong h, jint width, jint height) {
    HANDLE(Session, h)->width = width;
    HANDLE(Session, h)->height = height;
}

JNIEXPORT void JNICALL CLIENT(onSetVideoRecording)(JNIEnv *env, jobject self, jlong h, jboolean enable, jstring path) {
    HANDLE(Session, h)->videoRecording = enable;
}

JNIEXPORT void JNICALL CLIENT(onSendInputStateEvent)(JNIEnv *env, jobject self, jlong h, jboolean blocked) {
    Session *session = HANDLE(Session, h);
    Buf b = message('I');
    session->inputBlocked = blocked;
    putNum(&b, blocked);
    sendBuf(session, &b);
}

JNIEXPORT void JNICALL CLIENT(onSendKeyEvent)(JNIEnv *env, jobject self, jlong h, jint keyCode, jint flags) {
    Buf b = message('K');
    putNum(&b, keyCode);
    putNum(&b, flags);
    sendBuf(HANDLE(Session, h), &b);
}

JNIEXPORT void JNICALL CLIENT(onSendMouseEvent)(JNIEnv *env, jobject self, jlong h, jint mask, jint x, jint y) {
    Buf b = message('M');
    putNum(&b, mask);
    putNum(&b, x);
    putNum(&b, y);
    sendBuf(HANDLE(Session, h), &b);
}

JNIEXPORT void JNICALL CLIENT(onSendHotkeyEvent)(JNIEnv *env, jobject self, jlong h, jobjectArray keys) {
    Buf b = message('H');
    jsize count = keys != NULL ? (*env)->GetArrayLength(env, keys) : 0;
    jclass integer = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID intValue = (*env)->GetMethodID(env, integer, "intValue", "()I");
    for (jsize i = 0; i < count; i++) {
        jobject key = (*env)->GetObjectArrayElement(env, keys, i);
        putNum(&b, key != NULL ? (*env)->CallIntMethod(env, key, intValue) : 0);
        (*env)->DeleteLocalRef(env, key);
    }
    sendBuf(HANDLE(Session, h), &b);
}

JNIEXPORT void JNICALL CLIENT(onPowerControl)(JNIEnv *env, jobject self, jlong h, jint action) {
    Buf b = message('P');
    putNum(&b, action);
    sendBuf(HANDLE(Session, h), &b);
}

JNIEXPORT void JNICALL CLIENT(onStop)(JNIEnv *env, jobject self, jlong h) {
    stopConnection(HANDLE(Session, h));
}

static void *fileManagerConnected(void *argument) {
    Session *session = argument;
    JNIEnv *env = attach();
    pthread_mutex_lock(&session->fileLock);
    if (session->files != NULL) {
        reportState(env, session, session->files->listener, session->paired && !session->stopped ? "CONNECTED" : "DISCONNECTED",
                session->paired && !session->stopped ? "SUCCESS" : "REMOTE_HOST_CLOSED");
    }
    pthread_mutex_unlock(&session->fileLock);
    release(env, session);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

static void *fileManagerStarted(void *argument) {
    Session *session = argument;
    JNIEnv *env = attach();
    pthread_mutex_lock(&session->fileLock);
    if (session->files != NULL) callVoid(env, session->files->window, "onStarted", "()V");
    pthread_mutex_unlock(&session->fileLock);
    release(env, session);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

/* The file manager shares the session's relay connection; its listener hears the connection's state. */
JNIEXPORT jobject JNICALL CLIENT(onCreateFileManager)(JNIEnv *env, jobject self, jlong h, jobject listener) {
    Session *session = HANDLE(Session, h);
    pthread_mutex_lock(&session->fileLock);
    if (session->fileManager == NULL) {
        jobject object = newNativeObject(env, PKG "services/jni/RDFileManager", session);
        if (object == NULL) {
            pthread_mutex_unlock(&session->fileLock);
            return NULL;
        }
        session->files = calloc(1, sizeof(FileManager));
        replaceRef(env, &session->fileManager, object);
    }
    replaceRef(env, &session->files->listener, listener);
    pthread_mutex_unlock(&session->fileLock);
    retain(session);
    startThread(fileManagerConnected, session);
    return session->fileManager;
}

JNIEXPORT void JNICALL CLIENT(onDestroyFileManager)(JNIEnv *env, jobject self, jlong h) {
    Session *session = HANDLE(Session, h);
    pthread_mutex_lock(&session->fileLock);
    freeFileManager(env, session);
    pthread_mutex_unlock(&session->fileLock);
}

/* ---------------------------------------------------------------- RDHostSession */

#define HOST(name) Java_com_fenteno_rda_core_data_services_jni_RDHostSession_##name

JNIEXPORT void JNICALL HOST(initialize)(JNIEnv *env, jobject self) {
    Host *host = calloc(1, sizeof(Host));
    pthread_mutex_init(&host->lock, NULL);
    setHandle(env, self, (jlong) (intptr_t) host);
}

JNIEXPORT void JNICALL HOST(onStart)(JNIEnv *env, jobject self, jlong h, jstring serverAddress, jshort serverPort,
        jint sessionType, jstring sessionId, jstring agentId, jint peerRole, jstring peerName, jint version,
        jboolean useProxy, jint proxyType, jstring proxyAddress, jshort proxyPort, jstring proxyLogin,
        jstring proxyPassword, jstring urlPath, jboolean isSecure) {
    Host *host = HANDLE(Host, h);
    if (host == NULL) return;
    Session *session = newSession(ROLE_HOST);
    session->host = host;
    copyString(env, sessionId, session->id, sizeof(session->id));
    replaceRef(env, &session->connectionListener, host->observer);
    pthread_mutex_lock(&host->lock);
    session->next = host->connections;
    host->connections = session;
    pthread_mutex_unlock(&host->lock);
    startSession(env, session, serverAddress, serverPort, sessionId, agentId, urlPath);
}

/* The host agent is this library itself: connected at once, in the version the program expects. */
JNIEXPORT void JNICALL HOST(onConnectToHost)(JNIEnv *env, jobject self, jlong h, jint mode, jobject observer) {
    Host *host = HANDLE(Host, h);
    replaceRef(env, &host->observer, observer);
    reportIpc(env, host->observer, "CONNECTED");
    callVoid(env, host->observer, "onHostAgentVersion", "(IIII)V", 0, 6, 0, 0);
}

JNIEXPORT void JNICALL HOST(setSessionObserver)(JNIEnv *env, jobject self, jobject observer) {
    jlong h = getHandle(env, self);
    if (h != 0) replaceRef(env, &HANDLE(Host, h)->observer, observer);
}

static void closeHostConnections(JNIEnv *env, Host *host, const char *connectionId) {
    pthread_mutex_lock(&host->lock);
    for (Session **slot = &host->connections; *slot != NULL;) {
        Session *session = *slot;
        if (connectionId == NULL || strcmp(session->id, connectionId) == 0) {
            *slot = session->next;
            stopConnection(session);
            release(env, session);
        } else {
            slot = &session->next;
        }
    }
    pthread_mutex_unlock(&host->lock);
}

JNIEXPORT void JNICALL HOST(onDisconnectFromHost)(JNIEnv *env, jobject self, jlong h) {
    closeHostConnections(env, HANDLE(Host, h), NULL);
}

JNIEXPORT void JNICALL HOST(onKillClient)(JNIEnv *env, jobject self, jlong h, jstring sessionId) {
    char id[256];
    copyString(env, sessionId, id, sizeof(id));
    closeHostConnections(env, HANDLE(Host, h), id);
}

/* A lock of one connection of the host (its connection id): while set, that input of the viewer does not reach the host. */
static void setHostLock(JNIEnv *env, Host *host, jstring sessionId, jboolean lock, int keys) {
    char id[256];
    copyString(env, sessionId, id, sizeof(id));
    pthread_mutex_lock(&host->lock);
    for (Session *session = host->connections; session != NULL; session = session->next) {
        if (strcmp(session->id, id) != 0) continue;
        if (keys) session->keysLocked = lock; else session->mouseLocked = lock;
        printf("rda host %s: %s-lock %s\n", session->id, keys ? "keyboard" : "mouse", lock ? "on" : "off");
        fflush(stdout);
    }
    pthread_mutex_unlock(&host->lock);
}

JNIEXPORT void JNICALL HOST(onSetMouseLock)(JNIEnv *env, jobject self, jlong h, jstring sessionId, jboolean lock) {
    setHostLock(env, HANDLE(Host, h), sessionId, lock, 0);
}

JNIEXPORT void JNICALL HOST(onSetKeyBoardLock)(JNIEnv *env, jobject self, jlong h, jstring sessionId, jboolean lock) {
    setHostLock(env, HANDLE(Host, h), sessionId, lock, 1);
}

JNIEXPORT void JNICALL HOST(onSetPause)(JNIEnv *env, jobject self, jlong h, jstring sessionId, jboolean pause) {}

JNIEXPORT void JNICALL HOST(onDispose)(JNIEnv *env, jobject self, jlong h) {
    Host *host = HANDLE(Host, h);
    if (host == NULL) return;
    closeHostConnections(env, host, NULL);
    replaceRef(env, &host->observer, NULL);
    pthread_mutex_destroy(&host->lock);
    free(host);
    setHandle(env, self, 0);
}

/* ---------------------------------------------------------------- RDFileManager */

#define FILES(name) Java_com_fenteno_rda_core_data_services_jni_RDFileManager_##name

JNIEXPORT void JNICALL FILES(onSetFileManagerWindow)(JNIEnv *env, jobject self, jlong h, jobject window) {
    Session *session = HANDLE(Session, h);
    pthread_mutex_lock(&session->fileLock);
    if (session->files != NULL) replaceRef(env, &session->files->window, window);
    pthread_mutex_unlock(&session->fileLock);
    retain(session);
    startThread(fileManagerStarted, session);
}

JNIEXPORT void JNICALL FILES(onCreateDirectory)(JNIEnv *env, jobject self, jlong h, jint side, jstring path, jstring name) {
    char text[4096];
    Buf b = message('m');
    copyString(env, path, text, sizeof(text));
    putStr(&b, text);
    copyString(env, name, text, sizeof(text));
    putStr(&b, text);
    fileRequest(HANDLE(Session, h), side, b);
}

JNIEXPORT void JNICALL FILES(onRename)(JNIEnv *env, jobject self, jlong h, jint side, jstring path, jstring oldName, jstring newName) {
    char text[4096];
    Buf b = message('n');
    copyString(env, path, text, sizeof(text));
    putStr(&b, text);
    copyString(env, oldName, text, sizeof(text));
    putStr(&b, text);
    copyString(env, newName, text, sizeof(text));
    putStr(&b, text);
    fileRequest(HANDLE(Session, h), side, b);
}

static void itemName(JNIEnv *env, jobject item, char *name, size_t size, int *directory) {
    jclass cls = (*env)->GetObjectClass(env, item);
    jstring value = (*env)->CallObjectMethod(env, item, (*env)->GetMethodID(env, cls, "getName", "()Ljava/lang/String;"));
    copyString(env, value, name, size);
    *directory = (*env)->CallBooleanMethod(env, item, (*env)->GetMethodID(env, cls, "isDirectory", "()Z"));
}

JNIEXPORT void JNICALL FILES(onRemoveItems)(JNIEnv *env, jobject self, jlong h, jint side, jstring from, jobject items) {
    char text[4096];
    int directory;
    Buf b = message('x');
    copyString(env, from, text, sizeof(text));
    putStr(&b, text);
    itemName(env, items, text, sizeof(text), &directory);
    putStr(&b, text);
    fileRequest(HANDLE(Session, h), side, b);
}

JNIEXPORT void JNICALL FILES(onSendItems)(JNIEnv *env, jobject self, jlong h, jint side, jstring from, jstring to, jobject items) {
    FileTask *task = calloc(1, sizeof(FileTask));
    task->session = HANDLE(Session, h);
    task->side = side;
    copyString(env, from, task->from, sizeof(task->from));
    copyString(env, to, task->to, sizeof(task->to));
    itemName(env, items, task->name, sizeof(task->name), &task->directory);
    retain(task->session);
    startThread(transferTask, task);
}

JNIEXPORT void JNICALL FILES(onDriveList)(JNIEnv *env, jobject self, jlong h, jint side) {
    fileRequest(HANDLE(Session, h), side, message('d'));
}

JNIEXPORT void JNICALL FILES(onFileList)(JNIEnv *env, jobject self, jlong h, jint side, jstring path) {
    char text[4096];
    Buf b = message('l');
    copyString(env, path, text, sizeof(text));
    putStr(&b, text);
    fileRequest(HANDLE(Session, h), side, b);
}

JNIEXPORT void JNICALL FILES(onStopTransferTask)(JNIEnv *env, jobject self, jlong h) {}

JNIEXPORT void JNICALL FILES(onSetTransferTaskAction)(JNIEnv *env, jobject self, jlong h, jint errorType, jint action) {}

JNIEXPORT void JNICALL FILES(onStopRemoveTask)(JNIEnv *env, jobject self, jlong h) {}

JNIEXPORT void JNICALL FILES(onSetRemoveTaskAction)(JNIEnv *env, jobject self, jlong h, jint action) {}
