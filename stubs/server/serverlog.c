/*
 * Stand-in for the Android runtime's natives of android.util.Log (liblog), for the server
 * stand-in when it runs as a program of its own on a plain JVM (built by build/native.sh into
 * libserverlog.so). The app's resource classes that the server uses log through android.util.Log;
 * JNI_OnLoad registers its natives on the class, and messages go to stderr as "W/tag: message".
 */
#include <jni.h>
#include <stdio.h>

static jint JNICALL println_native(JNIEnv *env, jclass cls, jint buffer, jint priority, jstring tag, jstring msg) {
  static const char levels[] = "??VDIWEA";
  const char *t = tag != NULL ? (*env)->GetStringUTFChars(env, tag, NULL) : "";
  const char *m = msg != NULL ? (*env)->GetStringUTFChars(env, msg, NULL) : "";
  int n = fprintf(stderr, "%c/%s: %s\n", priority >= 0 && priority < 8 ? levels[priority] : '?', t, m);
  if (tag != NULL) {
    (*env)->ReleaseStringUTFChars(env, tag, t);
  }
  if (msg != NULL) {
    (*env)->ReleaseStringUTFChars(env, msg, m);
  }
  return n;
}

/* INFO (4) and above, as a device logs by default */
static jboolean JNICALL isLoggable(JNIEnv *env, jclass cls, jstring tag, jint level) {
  return level >= 4;
}

/* the payload size of a log entry on a device */
static jint JNICALL logger_entry_max_payload_native(JNIEnv *env, jclass cls) {
  return 4068;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
  JNIEnv *env;
  if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
    return JNI_ERR;
  }
  jclass log = (*env)->FindClass(env, "android/util/Log");
  if (log == NULL) {
    return JNI_ERR;
  }
  JNINativeMethod methods[] = {
    { "println_native", "(IILjava/lang/String;Ljava/lang/String;)I", (void *) println_native },
    { "isLoggable", "(Ljava/lang/String;I)Z", (void *) isLoggable },
    { "logger_entry_max_payload_native", "()I", (void *) logger_entry_max_payload_native },
  };
  return (*env)->RegisterNatives(env, log, methods, 3) == 0 ? JNI_VERSION_1_6 : JNI_ERR;
}
