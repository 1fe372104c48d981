/*
 * Stand-in for the native core library libifxcore.so (built by build/native.sh).
 *
 * It holds no logic of its own: JNI_OnLoad registers the natives that the Java side calls
 * (com.pelmeria.android.ifxcore.jni.JNIResourceManager and JNIDataBuffer) and each one forwards
 * to the static method of the same name and descriptor in the Java backend stubs.ifxcore.Natives;
 * instance natives pass their object on as an extra first argument. The backend class is found
 * through the class loader of the class that loads the library, so it is the app's own loader
 * (in Robolectric the sandbox loader). Exceptions thrown by the backend stay pending and so
 * reach the Java caller of the native.
 */
#include <jni.h>
#include <stdio.h>

#define CORE "com/pelmeria/android/ifxcore/"
#define IDENT "L" CORE "identifier/Ident;"
#define LISTENER "L" CORE "ResourcesListener;"
#define OBJ "Ljava/lang/Object;"
#define STR "Ljava/lang/String;"
#define MAP "Ljava/util/HashMap;"

/* removes the parentheses around a list of parameters or arguments */
#define P(...) __VA_ARGS__

/*
 * The natives of JNIResourceManager and JNIDataBuffer. Each entry is
 * V(self, name, signature, params, args) for a native that returns nothing or
 * R(self, type, Kind, name, signature, params, args) for one that returns a value. params (in
 * parentheses) start with the object or class that the native was called on; self is 1 when the
 * backend gets that object as an extra first argument (instance natives), 0 otherwise.
 */
#define MANAGER_NATIVES(V, R) \
  R(1, jlong, Long, initNative, "(II" STR STR STR "[B)J", \
    (jobject self, jint tenant, jint version, jstring url, jstring dir, jstring cacert, jbyteArray uuid), \
    (self, tenant, version, url, dir, cacert, uuid)) \
  V(0, shutdownNative, "(J)V", (jobject self, jlong peer), (peer)) \
  V(0, destroyNative, "(J)V", (jobject self, jlong peer), (peer)) \
  V(0, onApplicationEnteredForegroundNative, "(J)V", (jobject self, jlong peer), (peer)) \
  V(0, onApplicationEnteredBackgroundNative, "(J)V", (jobject self, jlong peer), (peer)) \
  V(0, registerResourceNative, "(JL" CORE "Resource;)V", (jobject self, jlong peer, jobject res), (peer, res)) \
  V(0, registerDomainNative, "(JL" CORE "Domain;)V", (jobject self, jlong peer, jobject d), (peer, d)) \
  V(0, unregisterDomainNative, "(JI)V", (jobject self, jlong peer, jint d), (peer, d)) \
  R(0, jboolean, Boolean, hasDomainNative, "(JI)Z", (jobject self, jlong peer, jint d), (peer, d)) \
  V(0, loadDomainIndexesNative, "(JI)V", (jobject self, jlong peer, jint d), (peer, d)) \
  V(0, deleteDomainSynchronouslyNative, "(JI)V", (jobject self, jlong peer, jint d), (peer, d)) \
  V(0, deleteResourceSynchronouslyNative, "(JI)V", (jobject self, jlong peer, jint r), (peer, r)) \
  V(0, setSessionIdNative, "(J" STR ")V", (jobject self, jlong peer, jstring s), (peer, s)) \
  V(0, enableAutoSyncNative, "(JL" CORE "AutoSyncConfig;)V", (jobject self, jlong peer, jobject c), (peer, c)) \
  V(0, disableAutoSyncNative, "(J[IZ)V", (jobject self, jlong peer, jintArray ids, jboolean sim), (peer, ids, sim)) \
  R(0, jobject, Object, syncDomainsNative, "(J[I)L" CORE "SyncHandle;", (jobject self, jlong peer, jintArray ids), (peer, ids)) \
  R(0, jobject, Object, lastSuccessfulSyncInfoNative, "(JI)L" CORE "SyncInfo;", (jobject self, jlong peer, jint d), (peer, d)) \
  V(0, addSyncListenerNative, "(JL" CORE "SyncListener;)V", (jobject self, jlong peer, jobject l), (peer, l)) \
  V(0, removeSyncListenerNative, "(JL" CORE "SyncListener;)V", (jobject self, jlong peer, jobject l), (peer, l)) \
  V(0, storeSerializableNative, "(J" STR "L" CORE "SerializableResource;" STR ")V", \
    (jobject self, jlong peer, jstring k, jobject o, jstring c), (peer, k, o, c)) \
  R(0, jboolean, Boolean, loadSerializableNative, "(J" STR "L" CORE "SerializableResource;" STR ")Z", \
    (jobject self, jlong peer, jstring k, jobject o, jstring c), (peer, k, o, c)) \
  V(0, storeInstanceNative, "(JI" IDENT OBJ STR LISTENER OBJ ")V", \
    (jobject self, jlong peer, jint r, jobject k, jobject o, jstring c, jobject l, jobject ctx), (peer, r, k, o, c, l, ctx)) \
  V(0, storeInstanceSynchronouslyNative, "(JI" IDENT OBJ STR ")V", \
    (jobject self, jlong peer, jint r, jobject k, jobject o, jstring c), (peer, r, k, o, c)) \
  V(0, storeBulkInstancesSynchronouslyNative, "(JI" MAP STR ")V", \
    (jobject self, jlong peer, jint r, jobject m, jstring c), (peer, r, m, c)) \
  V(0, loadInstanceNative, "(JI" IDENT STR "I" LISTENER OBJ ")V", \
    (jobject self, jlong peer, jint r, jobject k, jstring c, jint age, jobject l, jobject ctx), (peer, r, k, c, age, l, ctx)) \
  V(0, loadInstanceCancelNative, "(JI" IDENT LISTENER OBJ ")V", \
    (jobject self, jlong peer, jint r, jobject k, jobject l, jobject ctx), (peer, r, k, l, ctx)) \
  R(0, jobject, Object, loadInstanceSynchronouslyNative, "(JI" IDENT STR ")" OBJ, \
    (jobject self, jlong peer, jint r, jobject k, jstring c), (peer, r, k, c)) \
  V(0, loadBulkInstancesNative, "(JI[" IDENT STR "I" LISTENER OBJ ")V", \
    (jobject self, jlong peer, jint r, jobjectArray ks, jstring c, jint age, jobject l, jobject ctx), (peer, r, ks, c, age, l, ctx)) \
  R(0, jobject, Object, loadBulkInstancesSynchronouslyNative, "(JI[" IDENT STR ")" MAP, \
    (jobject self, jlong peer, jint r, jobjectArray ks, jstring c), (peer, r, ks, c)) \
  V(0, loadAllInstancesNative, "(JI" STR "I" LISTENER OBJ ")V", \
    (jobject self, jlong peer, jint r, jstring c, jint age, jobject l, jobject ctx), (peer, r, c, age, l, ctx)) \
  R(0, jobject, Object, loadAllInstancesSynchronouslyNative, "(JI" STR ")" MAP, \
    (jobject self, jlong peer, jint r, jstring c), (peer, r, c)) \
  R(0, jobject, Object, loadInstanceStateSynchronouslyNative, "(JI" IDENT ")L" CORE "ResourceState;", \
    (jobject self, jlong peer, jint r, jobject k), (peer, r, k)) \
  V(0, deleteInstanceSynchronouslyNative, "(JI" IDENT ")V", (jobject self, jlong peer, jint r, jobject k), (peer, r, k)) \
  V(0, deleteBulkInstancesSynchronouslyNative, "(JI[" IDENT ")V", \
    (jobject self, jlong peer, jint r, jobjectArray ks), (peer, r, ks)) \
  V(0, attributeSearchNative, "(JL" CORE "search/attribute/AttributeSearchQuery;L" CORE \
    "search/attribute/AttributeSearchResultListener;)V", (jobject self, jlong peer, jobject q, jobject l), (peer, q, l))

#define BUFFER_NATIVES(V, R) \
  R(1, jlong, Long, createNative, "()J", (jobject self), (self)) \
  V(1, destroyNative, "(J)V", (jobject self, jlong peer), (self, peer)) \
  R(1, jobject, Object, getReaderNative, "(J)L" CORE "ResourceReader;", (jobject self, jlong peer), (self, peer)) \
  R(1, jobject, Object, getWriterNative, "(J)L" CORE "ResourceWriter;", (jobject self, jlong peer), (self, peer))

/* One entry per native: the registration, the backend method id and whether self is passed on. */
typedef struct {
  JNINativeMethod method;
  int passSelf;
  jmethodID backendId;
} Native;

static jclass backend;

/* the index of each native in its table */
#define INDEX_V(self, name, ...) name##_index,
#define INDEX_R(self, type, Kind, name, ...) name##_index,
enum { MANAGER_NATIVES(INDEX_V, INDEX_R) MANAGER_COUNT };
#undef INDEX_V
#undef INDEX_R
#define INDEX_V(self, name, ...) buffer_##name##_index,
#define INDEX_R(self, type, Kind, name, ...) buffer_##name##_index,
enum { BUFFER_NATIVES(INDEX_V, INDEX_R) BUFFER_COUNT };

static Native manager[MANAGER_COUNT];
static Native buffer[BUFFER_COUNT];

/* the forwarding functions */
#define FORWARD_V(table, prefix, self, name, sig, params, args) \
  static void JNICALL prefix##name(JNIEnv *env, P params) { \
    (*env)->CallStaticVoidMethod(env, backend, table[prefix##name##_index].backendId, P args); \
  }
#define FORWARD_R(table, prefix, self, type, Kind, name, sig, params, args) \
  static type JNICALL prefix##name(JNIEnv *env, P params) { \
    return (*env)->CallStatic##Kind##Method(env, backend, table[prefix##name##_index].backendId, P args); \
  }
#define MANAGER_V(...) FORWARD_V(manager, , __VA_ARGS__)
#define MANAGER_R(...) FORWARD_R(manager, , __VA_ARGS__)
#define BUFFER_V(...) FORWARD_V(buffer, buffer_, __VA_ARGS__)
#define BUFFER_R(...) FORWARD_R(buffer, buffer_, __VA_ARGS__)
MANAGER_NATIVES(MANAGER_V, MANAGER_R)
BUFFER_NATIVES(BUFFER_V, BUFFER_R)

/* the tables: Java name, signature, function, self flag; the method ids are filled in by bind() */
#define ENTRY_V(prefix, self, name, sig, ...) { { #name, sig, (void *) prefix##name }, self, NULL },
#define ENTRY_R(prefix, self, type, Kind, name, sig, ...) { { #name, sig, (void *) prefix##name }, self, NULL },
#define MANAGER_ENTRY_V(...) ENTRY_V(, __VA_ARGS__)
#define MANAGER_ENTRY_R(...) ENTRY_R(, __VA_ARGS__)
#define BUFFER_ENTRY_V(...) ENTRY_V(buffer_, __VA_ARGS__)
#define BUFFER_ENTRY_R(...) ENTRY_R(buffer_, __VA_ARGS__)
static Native manager[MANAGER_COUNT] = { MANAGER_NATIVES(MANAGER_ENTRY_V, MANAGER_ENTRY_R) };
static Native buffer[BUFFER_COUNT] = { BUFFER_NATIVES(BUFFER_ENTRY_V, BUFFER_ENTRY_R) };

/*
 * Looks up the backend method of each native (same name and descriptor, with an Object first
 * when self is passed on) and registers the natives on the class.
 */
static int bind(JNIEnv *env, const char *className, Native *table, int count) {
  jclass cls = (*env)->FindClass(env, className);
  if (cls == NULL) {
    return -1;
  }
  JNINativeMethod methods[MANAGER_COUNT];
  for (int i = 0; i < count; i++) {
    char sig[512];
    snprintf(sig, sizeof(sig), "(%s%s", table[i].passSelf ? OBJ : "", table[i].method.signature + 1);
    table[i].backendId = (*env)->GetStaticMethodID(env, backend, table[i].method.name, sig);
    if (table[i].backendId == NULL) {
      return -1;
    }
    methods[i] = table[i].method;
  }
  return (*env)->RegisterNatives(env, cls, methods, count) == 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
  JNIEnv *env;
  if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
    return JNI_ERR;
  }
  jclass cls = (*env)->FindClass(env, "stubs/ifxcore/Natives");
  if (cls == NULL) {
    return JNI_ERR;
  }
  backend = (*env)->NewGlobalRef(env, cls);
  if (bind(env, CORE "jni/JNIResourceManager", manager, MANAGER_COUNT) != 0
      || bind(env, CORE "jni/JNIDataBuffer", buffer, BUFFER_COUNT) != 0) {
    return JNI_ERR;
  }
  return JNI_VERSION_1_6;
}
