/*
 * Stand-in for the phone's breathing-light library libsensor_controller.so
 * (the natives of com.oppo.autotest.sensors.SensorController that this app calls).
 * It keeps the light's state, logs each change to stderr, and mirrors the state in the
 * Java system property "sensor_controller.huxi" ("on|off color=N white=N").
 */
#include <jni.h>
#include <stdio.h>

static int huxi_on;
static int huxi_color;
static int huxi_white;

static void publish(JNIEnv *env)
{
	char state[64];
	snprintf(state, sizeof state, "%s color=%d white=%d", huxi_on ? "on" : "off", huxi_color, huxi_white);
	fprintf(stderr, "sensor_controller: breathing light %s\n", state);
	fflush(stderr);
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID set = (*env)->GetStaticMethodID(env, sys, "setProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	(*env)->CallStaticObjectMethod(env, sys, set, (*env)->NewStringUTF(env, "sensor_controller.huxi"),
			(*env)->NewStringUTF(env, state));
}

JNIEXPORT void JNICALL Java_com_oppo_autotest_sensors_SensorController_setHuxiWhiteBrightness(JNIEnv *env, jclass cls, jint value)
{
	huxi_white = value;
	publish(env);
}

JNIEXPORT void JNICALL Java_com_oppo_autotest_sensors_SensorController_openHuxiLight(JNIEnv *env, jclass cls, jint color)
{
	huxi_on = 1;
	huxi_color = color;
	publish(env);
}

JNIEXPORT void JNICALL Java_com_oppo_autotest_sensors_SensorController_closeHuxiLight(JNIEnv *env, jclass cls)
{
	huxi_on = 0;
	publish(env);
}
