/*
 * Stand-in for libtlib.so, the native script engine behind com.zenrorel.tc.Activity.tlib.
 * The real engine is not to be had here; this plain stand-in lets the project's code run.
 * It implements only the natives that the app calls:
 *   initial               - nothing to set up
 *   SetDebugProjFilePath  - remembers the project folder
 *   dofun                 - appends the function name as a line to dofun.log in that folder
 *   stop                  - appends "stop" as a line to dofun.log, so that a stop can be seen
 *   unExtractTapProj      - unpacks the archive (a plain zip here) into a folder with unzip; 0 on success
 *   serializeTs           - writes its output file (empty here) at the path given; 0 when the folder exists and it is written
 */
#include <jni.h>
#include <spawn.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <sys/wait.h>

extern char **environ;

static char proj_path[4096];

JNIEXPORT void JNICALL Java_com_zenrorel_tc_Activity_tlib_initial(JNIEnv *env, jclass cls)
{
}

JNIEXPORT void JNICALL Java_com_zenrorel_tc_Activity_tlib_SetDebugProjFilePath(JNIEnv *env, jclass cls, jstring path)
{
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    snprintf(proj_path, sizeof proj_path, "%s", p);
    (*env)->ReleaseStringUTFChars(env, path, p);
}

static void log_line(const char *line)
{
    char log_path[4200];
    size_t len = strlen(proj_path);
    snprintf(log_path, sizeof log_path, "%s%sdofun.log", proj_path, (len && proj_path[len - 1] == '/') ? "" : "/");
    FILE *f = fopen(log_path, "a");
    if (f) {
        fprintf(f, "%s\n", line);
        fclose(f);
    }
}

JNIEXPORT jbyteArray JNICALL Java_com_zenrorel_tc_Activity_tlib_dofun(JNIEnv *env, jclass cls, jstring name)
{
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    log_line(n);
    (*env)->ReleaseStringUTFChars(env, name, n);
    return (*env)->NewByteArray(env, 0);
}

JNIEXPORT void JNICALL Java_com_zenrorel_tc_Activity_tlib_stop(JNIEnv *env, jclass cls)
{
    log_line("stop");
}

JNIEXPORT jint JNICALL Java_com_zenrorel_tc_Activity_tlib_unExtractTapProj(JNIEnv *env, jclass cls, jstring lib, jstring archive, jstring folder)
{
    const char *a = (*env)->GetStringUTFChars(env, archive, NULL);
    const char *d = (*env)->GetStringUTFChars(env, folder, NULL);
    char *argv[] = {"unzip", "-o", "-q", (char *) a, "-d", (char *) d, NULL};
    pid_t pid;
    int status = -1;
    int rc = posix_spawnp(&pid, "unzip", NULL, NULL, argv, environ);
    if (rc == 0 && waitpid(pid, &status, 0) == pid && WIFEXITED(status) && WEXITSTATUS(status) == 0)
        rc = 0;
    else
        rc = -1;
    (*env)->ReleaseStringUTFChars(env, archive, a);
    (*env)->ReleaseStringUTFChars(env, folder, d);
    return rc;
}

JNIEXPORT jint JNICALL Java_com_zenrorel_tc_Activity_tlib_serializeTs(JNIEnv *env, jclass cls, jstring str, jstring folder, jint type)
{
    struct stat st;
    const char *d = (*env)->GetStringUTFChars(env, folder, NULL);
    const char *out = (*env)->GetStringUTFChars(env, str, NULL);
    FILE *f = NULL;
    int rc = (stat(d, &st) == 0 && S_ISDIR(st.st_mode) && (f = fopen(out, "w")) != NULL) ? 0 : -1;
    if (f != NULL)
        fclose(f);
    (*env)->ReleaseStringUTFChars(env, str, out);
    (*env)->ReleaseStringUTFChars(env, folder, d);
    return rc;
}
