/*
 * Stand-in for the PDF renderer library libifxpdfium.so (built by build/native.sh).
 *
 * JNI_OnLoad registers the natives of com.pelmeria.pdfium.PdfiumCore; each forwards to the static
 * method of the same name in the Java backend stubs.pdfium.Pdfium, with the PdfiumCore object as
 * an extra first argument. The backend reads page count and page sizes from the PDF and fills
 * page bitmaps plainly; nothing is rendered.
 */
#include <jni.h>

#define OBJ "Ljava/lang/Object;"
#define STR "Ljava/lang/String;"
#define BITMAP "Landroid/graphics/Bitmap;"

static jclass backend;
static jmethodID initId, openPageId, widthId, heightId, destroyId, drawId;

static jlong JNICALL initNative(JNIEnv *env, jobject self, jstring path, jstring pathTemplate) {
  return (*env)->CallStaticLongMethod(env, backend, initId, self, path, pathTemplate);
}

static void JNICALL openPageNative(JNIEnv *env, jobject self, jint index) {
  (*env)->CallStaticVoidMethod(env, backend, openPageId, self, index);
}

static jfloat JNICALL getPageWidthNative(JNIEnv *env, jobject self, jint index) {
  return (*env)->CallStaticFloatMethod(env, backend, widthId, self, index);
}

static jfloat JNICALL getPageHeightNative(JNIEnv *env, jobject self, jint index) {
  return (*env)->CallStaticFloatMethod(env, backend, heightId, self, index);
}

static void JNICALL destroyNative(JNIEnv *env, jobject self) {
  (*env)->CallStaticVoidMethod(env, backend, destroyId, self);
}

static void JNICALL drawPageNative(JNIEnv *env, jobject self, jobject bitmap, jint pageW, jint pageH,
                                   jint x, jint y, jint w, jint h) {
  (*env)->CallStaticVoidMethod(env, backend, drawId, self, bitmap, pageW, pageH, x, y, w, h);
}

static JNINativeMethod methods[] = {
  { "initNative", "(" STR STR ")J", (void *) initNative },
  { "openPageNative", "(I)V", (void *) openPageNative },
  { "getPageWidthNative", "(I)F", (void *) getPageWidthNative },
  { "getPageHeightNative", "(I)F", (void *) getPageHeightNative },
  { "destroyNative", "()V", (void *) destroyNative },
  { "drawPageNative", "(" BITMAP "IIIIII)V", (void *) drawPageNative },
};

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
  JNIEnv *env;
  if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
    return JNI_ERR;
  }
  jclass core = (*env)->FindClass(env, "com/pelmeria/pdfium/PdfiumCore");
  jclass cls = (*env)->FindClass(env, "stubs/pdfium/Pdfium");
  if (core == NULL || cls == NULL) {
    return JNI_ERR;
  }
  backend = (*env)->NewGlobalRef(env, cls);
  initId = (*env)->GetStaticMethodID(env, backend, "initNative", "(" OBJ STR STR ")J");
  openPageId = (*env)->GetStaticMethodID(env, backend, "openPageNative", "(" OBJ "I)V");
  widthId = (*env)->GetStaticMethodID(env, backend, "getPageWidthNative", "(" OBJ "I)F");
  heightId = (*env)->GetStaticMethodID(env, backend, "getPageHeightNative", "(" OBJ "I)F");
  destroyId = (*env)->GetStaticMethodID(env, backend, "destroyNative", "(" OBJ ")V");
  drawId = (*env)->GetStaticMethodID(env, backend, "drawPageNative", "(" OBJ BITMAP "IIIIII)V");
  if (initId == NULL || openPageId == NULL || widthId == NULL || heightId == NULL || destroyId == NULL
      || drawId == NULL) {
    return JNI_ERR;
  }
  int count = sizeof(methods) / sizeof(methods[0]);
  return (*env)->RegisterNatives(env, core, methods, count) == 0 ? JNI_VERSION_1_6 : JNI_ERR;
}
