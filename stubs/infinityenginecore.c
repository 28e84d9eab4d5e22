/*
 * Stand-in for the engine's native core, libinfinityenginecore: it renders nothing, runs no game
 * and calls nothing back. Each JNI function of MainActivity's native methods only prints one line,
 * naming the call and its arguments, through the JVM's System.out.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system, (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/io/PrintStream"), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

#define CALL(name) JNIEXPORT void JNICALL Java_com_quamedor_infinityengine_MainActivity_##name

#define SAY(name) CALL(name)(JNIEnv *env, jclass cls) { say(env, #name); }
SAY(onAppStart)
SAY(onAppRestart)
SAY(onAppResume)
SAY(onAppPause)
SAY(onAppStop)
SAY(onAppDestroy)
SAY(onGraphicsDestroy)

#define SAY_ID(name) CALL(name)(JNIEnv *env, jclass cls, jint id) { say(env, #name " %d", id); }
SAY_ID(OnAdFailToReceive)
SAY_ID(OnAdActionBegin)
SAY_ID(OnAdActionEnd)

CALL(onAppCreate)(JNIEnv *env, jclass cls, jobject mgr, jobject mainActivity, jstring libName, jstring appDirectory)
{
	const char *lib = (*env)->GetStringUTFChars(env, libName, NULL);
	const char *directory = (*env)->GetStringUTFChars(env, appDirectory, NULL);
	say(env, "onAppCreate %s %s", lib, directory);
	(*env)->ReleaseStringUTFChars(env, libName, lib);
	(*env)->ReleaseStringUTFChars(env, appDirectory, directory);
}

CALL(onGraphicsInit)(JNIEnv *env, jclass cls, jobject surface)
{
	say(env, surface ? "onGraphicsInit surface" : "onGraphicsInit null");
}

CALL(onTouch)(JNIEnv *env, jclass cls, jint id, jint action, jfloat x, jfloat y, jfloat radius)
{
	say(env, "onTouch %d %d %.1f %.1f %.1f", id, action, x, y, radius);
}

CALL(OnAdLoaded)(JNIEnv *env, jclass cls, jint id, jfloat width, jfloat height)
{
	say(env, "OnAdLoaded %d %.1f %.1f", id, width, height);
}
