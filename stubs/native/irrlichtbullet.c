/*
 * Stand-in for the native game engine (renderer and physics), not rebuilt here. Each native
 * method that BulletActivity calls reports its name and arguments through the activity's own
 * printAMessage; nativeOnResume answers from the activity's firstLaunch field.
 */
#include <jni.h>
#include <stdio.h>

#define NATIVE(name) Java_com_cytanor_bowlingAlley3D_BulletActivity_##name

static void report(JNIEnv *env, jobject activity, const char *message) {
	jclass cls = (*env)->GetObjectClass(env, activity);
	jmethodID print = (*env)->GetMethodID(env, cls, "printAMessage", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, activity, print, (*env)->NewStringUTF(env, message));
}

static void reportSize(JNIEnv *env, jobject activity, const char *name, jint w, jint h) {
	char message[64];
	snprintf(message, sizeof message, "%s %d %d", name, w, h);
	report(env, activity, message);
}

JNIEXPORT void JNICALL NATIVE(nativeInitGL)(JNIEnv *env, jobject self, jint w, jint h) {
	reportSize(env, self, "nativeInitGL", w, h);
}

JNIEXPORT void JNICALL NATIVE(nativeResize)(JNIEnv *env, jobject self, jint w, jint h) {
	reportSize(env, self, "nativeResize", w, h);
}

JNIEXPORT void JNICALL NATIVE(nativeDrawIteration)(JNIEnv *env, jobject self, jfloat x, jfloat y,
		jint pressed) {
	char message[96];
	snprintf(message, sizeof message, "nativeDrawIteration %.1f %.1f %d", x, y, pressed);
	report(env, self, message);
}

JNIEXPORT void JNICALL NATIVE(nativeRestoreOGLContext)(JNIEnv *env, jobject self) {
	report(env, self, "nativeRestoreOGLContext");
}

JNIEXPORT void JNICALL NATIVE(nativeOnKeyBack)(JNIEnv *env, jobject self) {
	report(env, self, "nativeOnKeyBack");
}

JNIEXPORT void JNICALL NATIVE(nativePauseSound)(JNIEnv *env, jobject self) {
	report(env, self, "nativePauseSound");
}

JNIEXPORT void JNICALL NATIVE(nativeResumeSound)(JNIEnv *env, jobject self) {
	report(env, self, "nativeResumeSound");
}

JNIEXPORT void JNICALL NATIVE(nativeOnPause)(JNIEnv *env, jobject self) {
	report(env, self, "nativeOnPause");
}

JNIEXPORT jint JNICALL NATIVE(nativeOnResume)(JNIEnv *env, jobject self) {
	jclass cls = (*env)->GetObjectClass(env, self);
	jboolean first = (*env)->GetBooleanField(env, self,
			(*env)->GetFieldID(env, cls, "firstLaunch", "Z"));
	jint resumed = first ? 0 : 1;
	char message[32];
	snprintf(message, sizeof message, "nativeOnResume %d", resumed);
	report(env, self, message);
	return resumed;
}
