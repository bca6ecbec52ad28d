/*
 * A stand-in for the host program, the statistics program that loads this
 * library and implements its natives over JNI. It is not that program: it
 * holds the host's data in memory (macros, scalars, matrices, Mata matrices,
 * frames with their strL cells, value labels, and the c() settings, which
 * live among the global macros) and answers for its console, its commands
 * and its rules as plainly as the library's jobs need.
 *
 * The test JVM loads it with -agentpath and then finds the natives in it.
 * The natives of stubs/java/standin/Host.java put in what a user would make
 * with the host's own commands: Mata matrices, frames and strL cells.
 */
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <jvmti.h>
#include "com_fendanex_sfi_Data.h"
#include "com_fendanex_sfi_DataFrame.h"
#include "com_fendanex_sfi_Frame.h"
#include "com_fendanex_sfi_GlobalBase.h"
#include "com_fendanex_sfi_Mata.h"
#include "com_fendanex_sfi_Matrix.h"
#include "com_fendanex_sfi_Missing.h"
#include "com_fendanex_sfi_SFIToolkit.h"
#include "com_fendanex_sfi_ValueLabel.h"
#include "standin_Host.h"

#define HOST_NAME "sfi-standin"
#define HOST_VERSION "1.0"

/* Return codes, as the host gives them. */
#define RC_UNRECOGNIZED 199
#define RC_EXISTS 110
#define RC_NOT_FOUND 111
#define RC_CONFORMABILITY 503

/* Every kind of thing is a singly linked list of records that begin with a
 * node. A record is found by its name and its key. */
typedef struct node {
    struct node *next;
    char *name;  /* NULL where a record is known by its key alone */
    jlong key;   /* a macro's or scalar's buffer, a strL cell's observation,
                    a label's value; 0 elsewhere */
} node;

typedef struct { node n; char *str; double num; } item;  /* str NULL: numeric */
typedef struct { node n; jint rows, cols; jboolean sym; double *v; char **names[2]; } matrix;
typedef struct { node n; char *eltype; jlong rows, cols; double *v; char **s; } mata;
typedef struct { node n; jlong id, obs; node *vars; } frame;
typedef struct { node n; char *type, *label; node *cells; } variable;
typedef struct { node n; jbyte *bytes; jsize len; jboolean binary; } cell;
typedef struct { node n; node *labels; } labelset;  /* labels: name is the label */

static node *macros, *scalars, *matrices, *matas, *frames, *labelsets;
static frame *current;  /* the dataset in memory */
static jlong frame_ids;
static int temp_count;

/* The record of that name and key in the list; if there is none, a new
 * zeroed record of that size at the list's end, or NULL when size is 0. */
static void *rec(node **list, const char *name, jlong key, size_t size)
{
    for (; *list; list = &(*list)->next)
        if ((*list)->key == key && (!name || !strcmp((*list)->name, name)))
            return *list;
    if (!size)
        return NULL;
    *list = calloc(1, size);
    (*list)->name = name ? strdup(name) : NULL;
    (*list)->key = key;
    return *list;
}

static int unlink_node(node **list, node *n)
{
    for (; *list; list = &(*list)->next)
        if (*list == n) {
            *list = n->next;
            return 0;
        }
    return RC_NOT_FOUND;
}

static char *cstr(JNIEnv *e, jstring s)
{
    if (!s)
        return NULL;
    const char *u = (*e)->GetStringUTFChars(e, s, NULL);
    char *c = strdup(u);
    (*e)->ReleaseStringUTFChars(e, s, u);
    return c;
}

static jstring jstr(JNIEnv *e, const char *s)
{
    return s ? (*e)->NewStringUTF(e, s) : NULL;
}

static void *jrec(JNIEnv *e, node **list, jstring name, jlong key, size_t size)
{
    char *c = cstr(e, name);
    void *r = rec(list, c, key, size);
    free(c);
    return r;
}

static jdoubleArray jdoubles(JNIEnv *e, const double *v, jsize n)
{
    jdoubleArray a = (*e)->NewDoubleArray(e, n);
    (*e)->SetDoubleArrayRegion(e, a, 0, n, v);
    return a;
}

static jobjectArray jstrs(JNIEnv *e, char **s, jsize n)
{
    jobjectArray a = (*e)->NewObjectArray(e, n, (*e)->FindClass(e, "java/lang/String"), NULL);
    for (jsize i = 0; i < n; i++)
        (*e)->SetObjectArrayElement(e, a, i, jstr(e, s[i]));
    return a;
}

static jsize count(node *list)
{
    jsize n = 0;
    for (; list; list = list->next)
        n++;
    return n;
}

/* The names of the records of a list, as a String[]. */
static jobjectArray jnames(JNIEnv *e, node *list)
{
    char **s = malloc((count(list) + 1) * sizeof *s);
    jsize n = 0;
    for (node *p = list; p; p = p->next)
        s[n++] = p->name;
    jobjectArray a = jstrs(e, s, n);
    free(s);
    return a;
}

/* Prints on System.out or System.err ("out" or "err"), the JVM's standard
 * streams, which stand in for the host's console. */
static void say(JNIEnv *e, const char *stream, const char *s)
{
    jclass sys = (*e)->FindClass(e, "java/lang/System");
    jobject out = (*e)->GetStaticObjectField(e, sys,
            (*e)->GetStaticFieldID(e, sys, stream, "Ljava/io/PrintStream;"));
    jmethodID print = (*e)->GetMethodID(e, (*e)->GetObjectClass(e, out), "print", "(Ljava/lang/String;)V");
    (*e)->CallVoidMethod(e, out, print, jstr(e, s));
}

static void jsay(JNIEnv *e, const char *stream, jstring s)
{
    char *c = cstr(e, s);
    say(e, stream, c);
    free(c);
}

/* ---- Macros and scalars, by buffer and name ---- */

static jint set_item(JNIEnv *e, node **list, jstring name, jint buffer, char *str, double num)
{
    item *it = jrec(e, list, name, buffer, sizeof(item));
    free(it->str);
    it->str = str;
    it->num = num;
    return 0;
}

static void define_global(const char *name, const char *value)
{
    item *it = rec(&macros, name, 0, sizeof(item));
    free(it->str);
    it->str = strdup(value);
}

/* A c() setting, kept as a global macro; "" when it is not set. */
static const char *setting(const char *name)
{
    item *it = rec(&macros, name, 0, 0);
    return it && it->str ? it->str : "";
}

JNIEXPORT jstring JNICALL Java_com_fendanex_sfi_GlobalBase_getMacro__Ljava_lang_String_2I
  (JNIEnv *e, jclass c, jstring name, jint buffer)
{
    item *it = jrec(e, &macros, name, buffer, 0);
    return jstr(e, it ? it->str : NULL);
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_GlobalBase_setMacro
  (JNIEnv *e, jclass c, jstring name, jstring value, jint buffer, jstring type)
{
    return set_item(e, &macros, name, buffer, cstr(e, value), 0);
}

JNIEXPORT jobject JNICALL Java_com_fendanex_sfi_GlobalBase_getScalar
  (JNIEnv *e, jclass c, jstring name, jint buffer)
{
    item *it = jrec(e, &scalars, name, buffer, 0);
    if (!it || it->str)
        return NULL;
    jclass d = (*e)->FindClass(e, "java/lang/Double");
    return (*e)->CallStaticObjectMethod(e, d,
            (*e)->GetStaticMethodID(e, d, "valueOf", "(D)Ljava/lang/Double;"), it->num);
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_GlobalBase_setScalar
  (JNIEnv *e, jclass c, jstring name, jdouble value, jint buffer, jstring type)
{
    return set_item(e, &scalars, name, buffer, NULL, value);
}

JNIEXPORT jstring JNICALL Java_com_fendanex_sfi_GlobalBase_getStringScalar
  (JNIEnv *e, jclass c, jstring name, jint buffer)
{
    item *it = jrec(e, &scalars, name, buffer, 0);
    return jstr(e, it ? it->str : NULL);
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_GlobalBase_setStringScalar
  (JNIEnv *e, jclass c, jstring name, jstring value, jint buffer)
{
    return set_item(e, &scalars, name, buffer, cstr(e, value), 0);
}

/* ---- Missing values: the doubles the dataset format stores them as ---- */

#define MISSING_BITS 0x7fe0000000000000ULL
#define MISSING_STEP 0x10000000000ULL

static double missing(int k)
{
    unsigned long long bits = MISSING_BITS + k * MISSING_STEP;
    double d;
    memcpy(&d, &bits, sizeof d);
    return d;
}

/* 0 for ".", 1 to 26 for ".a" to ".z"; v must be missing. */
static int missing_code(double v)
{
    unsigned long long bits;
    memcpy(&bits, &v, sizeof bits);
    return (bits - MISSING_BITS) / MISSING_STEP;
}

JNIEXPORT jdouble JNICALL Java_com_fendanex_sfi_Missing_getValue
  (JNIEnv *e, jclass c, jint k)
{
    return missing(k);
}

JNIEXPORT jboolean JNICALL Java_com_fendanex_sfi_Missing_isMissing
  (JNIEnv *e, jclass c, jdouble v)
{
    return v >= missing(0);
}

/* ---- Matrices, 0-based, values in row-major order ---- */

static char **default_names(const char *prefix, jint n)
{
    char **s = malloc(n * sizeof *s);
    for (jint i = 0; i < n; i++) {
        char buf[32];
        snprintf(buf, sizeof buf, "%s%d", prefix, i + 1);
        s[i] = strdup(buf);
    }
    return s;
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_Matrix_createMatrix
  (JNIEnv *e, jclass c, jstring name, jint rows, jint cols, jdouble init, jboolean sym)
{
    if (rows < 1 || cols < 1 || (sym && rows != cols))
        return RC_CONFORMABILITY;
    matrix *m = jrec(e, &matrices, name, 0, sizeof(matrix));
    m->rows = rows;
    m->cols = cols;
    m->sym = sym;
    m->v = malloc(rows * cols * sizeof *m->v);
    for (jint i = 0; i < rows * cols; i++)
        m->v[i] = init;
    m->names[0] = default_names("r", rows);
    m->names[1] = default_names("c", cols);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_Matrix_storeMatrixAt
  (JNIEnv *e, jclass c, jstring name, jint row, jint col, jdouble value)
{
    matrix *m = jrec(e, &matrices, name, 0, 0);
    if (!m)
        return RC_NOT_FOUND;
    if (row < 0 || row >= m->rows || col < 0 || col >= m->cols)
        return RC_CONFORMABILITY;
    m->v[row * m->cols + col] = value;
    if (m->sym)
        m->v[col * m->cols + row] = value;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_Matrix_convertSymmetricToStd
  (JNIEnv *e, jclass c, jstring name)
{
    matrix *m = jrec(e, &matrices, name, 0, 0);
    if (!m)
        return RC_NOT_FOUND;
    m->sym = JNI_FALSE;
    return 0;
}

JNIEXPORT jdoubleArray JNICALL Java_com_fendanex_sfi_Matrix_getMatrix
  (JNIEnv *e, jclass c, jstring name)
{
    matrix *m = jrec(e, &matrices, name, 0, 0);
    return m ? jdoubles(e, m->v, m->rows * m->cols) : NULL;
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_Matrix_getMatrixRow
  (JNIEnv *e, jclass c, jstring name)
{
    matrix *m = jrec(e, &matrices, name, 0, 0);
    return m ? m->rows : 0;
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_Matrix_getMatrixCol
  (JNIEnv *e, jclass c, jstring name)
{
    matrix *m = jrec(e, &matrices, name, 0, 0);
    return m ? m->cols : 0;
}

/* which: 0 for the row names, 1 for the column names. */
static jobjectArray get_names(JNIEnv *e, jstring name, int which)
{
    matrix *m = jrec(e, &matrices, name, 0, 0);
    return m ? jstrs(e, m->names[which], which ? m->cols : m->rows) : NULL;
}

static jint set_names(JNIEnv *e, jstring name, jobjectArray names, int which)
{
    matrix *m = jrec(e, &matrices, name, 0, 0);
    if (!m)
        return RC_NOT_FOUND;
    jsize n = which ? m->cols : m->rows;
    if (!names || (*e)->GetArrayLength(e, names) != n)
        return RC_CONFORMABILITY;
    for (jsize i = 0; i < n; i++)
        m->names[which][i] = cstr(e, (*e)->GetObjectArrayElement(e, names, i));
    return 0;
}

JNIEXPORT jobjectArray JNICALL Java_com_fendanex_sfi_Matrix_getMatrixRowNames
  (JNIEnv *e, jclass c, jstring name)
{
    return get_names(e, name, 0);
}

JNIEXPORT jobjectArray JNICALL Java_com_fendanex_sfi_Matrix_getMatrixColNames
  (JNIEnv *e, jclass c, jstring name)
{
    return get_names(e, name, 1);
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_Matrix_setMatrixRowNames
  (JNIEnv *e, jclass c, jstring name, jobjectArray names)
{
    return set_names(e, name, names, 0);
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_Matrix_setMatrixColNames
  (JNIEnv *e, jclass c, jstring name, jobjectArray names)
{
    return set_names(e, name, names, 1);
}

/* ---- Mata matrices, 0-based, complex ones as real and imaginary pairs ---- */

JNIEXPORT void JNICALL Java_standin_Host_putMata
  (JNIEnv *e, jclass c, jstring symbol, jstring eltype, jlong rows, jlong cols, jobject values)
{
    mata *m = jrec(e, &matas, symbol, 0, sizeof(mata));
    jsize n = (*e)->GetArrayLength(e, values);
    m->eltype = cstr(e, eltype);
    m->rows = rows;
    m->cols = cols;
    if (!strcmp(m->eltype, "string")) {
        m->s = malloc(n * sizeof *m->s);
        for (jsize i = 0; i < n; i++)
            m->s[i] = cstr(e, (*e)->GetObjectArrayElement(e, values, i));
    } else {
        m->v = malloc(n * sizeof *m->v);
        (*e)->GetDoubleArrayRegion(e, values, 0, n, m->v);
    }
}

/* The Mata matrix of that name, if it has that element type (any if NULL). */
static mata *mata_of(JNIEnv *e, jstring symbol, const char *eltype)
{
    mata *m = jrec(e, &matas, symbol, 0, 0);
    return m && (!eltype || !strcmp(m->eltype, eltype)) ? m : NULL;
}

/* The index of element (row, col), or -1 if there is none. */
static jlong element(mata *m, jlong row, jlong col)
{
    if (!m || row < 0 || row >= m->rows || col < 0 || col >= m->cols)
        return -1;
    return row * m->cols + col;
}

JNIEXPORT jstring JNICALL Java_com_fendanex_sfi_Mata_getMataEltype
  (JNIEnv *e, jclass c, jstring symbol)
{
    mata *m = mata_of(e, symbol, NULL);
    return jstr(e, m ? m->eltype : NULL);
}

JNIEXPORT jlong JNICALL Java_com_fendanex_sfi_Mata_getMataRowTotal
  (JNIEnv *e, jclass c, jstring symbol)
{
    mata *m = mata_of(e, symbol, NULL);
    return m ? m->rows : -1;
}

JNIEXPORT jlong JNICALL Java_com_fendanex_sfi_Mata_getMataColTotal
  (JNIEnv *e, jclass c, jstring symbol)
{
    mata *m = mata_of(e, symbol, NULL);
    return m ? m->cols : -1;
}

JNIEXPORT jdoubleArray JNICALL Java_com_fendanex_sfi_Mata_getMataReal
  (JNIEnv *e, jclass c, jstring symbol)
{
    mata *m = mata_of(e, symbol, "real");
    return m ? jdoubles(e, m->v, m->rows * m->cols) : NULL;
}

JNIEXPORT jdoubleArray JNICALL Java_com_fendanex_sfi_Mata_getMataComp
  (JNIEnv *e, jclass c, jstring symbol)
{
    mata *m = mata_of(e, symbol, "complex");
    return m ? jdoubles(e, m->v, 2 * m->rows * m->cols) : NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_fendanex_sfi_Mata_getMataString
  (JNIEnv *e, jclass c, jstring symbol)
{
    mata *m = mata_of(e, symbol, "string");
    return m ? jstrs(e, m->s, m->rows * m->cols) : NULL;
}

JNIEXPORT jdouble JNICALL Java_com_fendanex_sfi_Mata_getMataRealAt
  (JNIEnv *e, jclass c, jstring symbol, jlong row, jlong col)
{
    mata *m = mata_of(e, symbol, "real");
    jlong i = element(m, row, col);
    return i < 0 ? missing(0) : m->v[i];
}

JNIEXPORT jdoubleArray JNICALL Java_com_fendanex_sfi_Mata_getMataCompAt
  (JNIEnv *e, jclass c, jstring symbol, jlong row, jlong col)
{
    mata *m = mata_of(e, symbol, "complex");
    jlong i = element(m, row, col);
    return i < 0 ? NULL : jdoubles(e, m->v + 2 * i, 2);
}

JNIEXPORT jstring JNICALL Java_com_fendanex_sfi_Mata_getMataStringAt
  (JNIEnv *e, jclass c, jstring symbol, jlong row, jlong col)
{
    mata *m = mata_of(e, symbol, "string");
    jlong i = element(m, row, col);
    return i < 0 ? NULL : jstr(e, m->s[i]);
}

/* ---- Frames, variables and strL cells, numbered from 1 ---- */

/* An empty frame with a new id, in place of any frame of that name. */
static frame *make_frame(const char *name)
{
    frame *f = rec(&frames, name, 0, sizeof(frame));
    f->id = ++frame_ids;
    f->obs = 0;
    f->vars = NULL;
    return f;
}

static frame *named_frame(JNIEnv *e, jstring name)
{
    return jrec(e, &frames, name, 0, 0);
}

/* The frame of that name, if it still has that id. */
static frame *frame_of(JNIEnv *e, jstring name, jlong id)
{
    frame *f = named_frame(e, name);
    return f && f->id == id ? f : NULL;
}

static variable *var_of(frame *f, jint var)
{
    node *n = f && var > 0 ? f->vars : NULL;
    while (n && --var)
        n = n->next;
    return (variable *) n;
}

static jint var_count(frame *f)
{
    return f ? count(f->vars) : 0;
}

static jlong obs_total(frame *f)
{
    return f ? f->obs : 0;
}

static jboolean is_strl(frame *f, jint var)
{
    variable *v = var_of(f, var);
    return v && !strcmp(v->type, "strL");
}

/* The strL cell at (var, obs), or NULL if there is none. */
static cell *cell_of(frame *f, jint var, jlong obs)
{
    if (!is_strl(f, var) || obs < 1 || obs > f->obs)
        return NULL;
    return rec(&var_of(f, var)->cells, NULL, obs, sizeof(cell));
}

static jlong bytes_size(frame *f, jint var, jlong obs)
{
    cell *c = cell_of(f, var, obs);
    return c ? c->len : -1;
}

static jboolean is_binary(frame *f, jint var, jlong obs)
{
    cell *c = cell_of(f, var, obs);
    return c && c->binary;
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_Data_getVarCount
  (JNIEnv *e, jclass c)
{
    return var_count(current);
}

JNIEXPORT jlong JNICALL Java_com_fendanex_sfi_Data_getObsTotal
  (JNIEnv *e, jclass c)
{
    return obs_total(current);
}

JNIEXPORT jboolean JNICALL Java_com_fendanex_sfi_Data_isVarTypeStrL
  (JNIEnv *e, jclass c, jint var)
{
    return is_strl(current, var);
}

JNIEXPORT jlong JNICALL Java_com_fendanex_sfi_Data_getBytesSize
  (JNIEnv *e, jclass c, jint var, jlong obs)
{
    return bytes_size(current, var, obs);
}

JNIEXPORT jboolean JNICALL Java_com_fendanex_sfi_Data_isStrLBinary
  (JNIEnv *e, jclass c, jint var, jlong obs)
{
    return is_binary(current, var, obs);
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_DataFrame_getVarCount
  (JNIEnv *e, jclass c, jstring name)
{
    return var_count(named_frame(e, name));
}

JNIEXPORT jlong JNICALL Java_com_fendanex_sfi_DataFrame_getObsTotal
  (JNIEnv *e, jclass c, jstring name)
{
    return obs_total(named_frame(e, name));
}

JNIEXPORT jboolean JNICALL Java_com_fendanex_sfi_DataFrame_isVarTypeStrL
  (JNIEnv *e, jclass c, jstring name, jint var)
{
    return is_strl(named_frame(e, name), var);
}

JNIEXPORT jlong JNICALL Java_com_fendanex_sfi_DataFrame_getBytesSize
  (JNIEnv *e, jclass c, jstring name, jint var, jlong obs)
{
    return bytes_size(named_frame(e, name), var, obs);
}

JNIEXPORT jboolean JNICALL Java_com_fendanex_sfi_DataFrame_isStrLBinary
  (JNIEnv *e, jclass c, jstring name, jint var, jlong obs)
{
    return is_binary(named_frame(e, name), var, obs);
}

JNIEXPORT jlong JNICALL Java_com_fendanex_sfi_Frame__1getFrameId
  (JNIEnv *e, jclass c, jstring name)
{
    frame *f = named_frame(e, name);
    return f ? f->id : 0;
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_Frame__1getVarCount
  (JNIEnv *e, jclass c, jstring name, jlong id)
{
    return var_count(frame_of(e, name, id));
}

JNIEXPORT jlong JNICALL Java_com_fendanex_sfi_Frame__1getObsTotal
  (JNIEnv *e, jclass c, jstring name, jlong id)
{
    return obs_total(frame_of(e, name, id));
}

JNIEXPORT jboolean JNICALL Java_com_fendanex_sfi_Frame__1isVarTypeStrL
  (JNIEnv *e, jclass c, jstring name, jlong id, jint var)
{
    return is_strl(frame_of(e, name, id), var);
}

JNIEXPORT jlong JNICALL Java_com_fendanex_sfi_Frame__1getBytesSize
  (JNIEnv *e, jclass c, jstring name, jlong id, jint var, jlong obs)
{
    return bytes_size(frame_of(e, name, id), var, obs);
}

JNIEXPORT jboolean JNICALL Java_com_fendanex_sfi_Frame__1isStrLBinary
  (JNIEnv *e, jclass c, jstring name, jlong id, jint var, jlong obs)
{
    return is_binary(frame_of(e, name, id), var, obs);
}

JNIEXPORT void JNICALL Java_standin_Host_makeFrame
  (JNIEnv *e, jclass c, jstring name)
{
    char *n = cstr(e, name);
    make_frame(n);
    free(n);
}

JNIEXPORT jint JNICALL Java_standin_Host_addVariable
  (JNIEnv *e, jclass c, jstring frame_name, jstring name, jstring type)
{
    frame *f = named_frame(e, frame_name);
    if (!f)
        return RC_NOT_FOUND;
    variable *v = jrec(e, &f->vars, name, 0, sizeof(variable));
    v->type = cstr(e, type);
    return 0;
}

JNIEXPORT jint JNICALL Java_standin_Host_setObsTotal
  (JNIEnv *e, jclass c, jstring frame_name, jlong obs)
{
    frame *f = named_frame(e, frame_name);
    if (!f)
        return RC_NOT_FOUND;
    f->obs = obs;
    return 0;
}

JNIEXPORT jint JNICALL Java_standin_Host_storeStrL
  (JNIEnv *e, jclass c, jstring frame_name, jint var, jlong obs, jbyteArray bytes, jboolean binary)
{
    cell *cl = cell_of(named_frame(e, frame_name), var, obs);
    if (!cl)
        return RC_NOT_FOUND;
    cl->len = (*e)->GetArrayLength(e, bytes);
    cl->bytes = malloc(cl->len);
    (*e)->GetByteArrayRegion(e, bytes, 0, cl->len, cl->bytes);
    cl->binary = binary;
    return 0;
}

/* ---- Value labels: sets by name, each with its labels in one order ---- */

static labelset *labelset_of(JNIEnv *e, jstring name)
{
    return jrec(e, &labelsets, name, 0, 0);
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_ValueLabel_createLabel
  (JNIEnv *e, jclass c, jstring name)
{
    if (labelset_of(e, name))
        return RC_EXISTS;
    jrec(e, &labelsets, name, 0, sizeof(labelset));
    return 0;
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_ValueLabel_removeLabel
  (JNIEnv *e, jclass c, jstring name)
{
    return unlink_node(&labelsets, (node *) labelset_of(e, name));
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_ValueLabel_setLabelValue
  (JNIEnv *e, jclass c, jstring name, jint value, jstring label)
{
    labelset *ls = labelset_of(e, name);
    if (!ls)
        return RC_NOT_FOUND;
    node *l = rec(&ls->labels, NULL, value, sizeof(node));
    free(l->name);
    l->name = cstr(e, label);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_ValueLabel_removeLabelValue
  (JNIEnv *e, jclass c, jstring name, jint value)
{
    labelset *ls = labelset_of(e, name);
    return ls ? unlink_node(&ls->labels, rec(&ls->labels, NULL, value, 0)) : RC_NOT_FOUND;
}

JNIEXPORT jstring JNICALL Java_com_fendanex_sfi_ValueLabel_getLabel
  (JNIEnv *e, jclass c, jstring name, jint value)
{
    labelset *ls = labelset_of(e, name);
    node *l = ls ? rec(&ls->labels, NULL, value, 0) : NULL;
    return jstr(e, l ? l->name : NULL);
}

JNIEXPORT jobjectArray JNICALL Java_com_fendanex_sfi_ValueLabel_getLabels
  (JNIEnv *e, jclass c, jstring name)
{
    labelset *ls = labelset_of(e, name);
    return ls ? jnames(e, ls->labels) : NULL;
}

JNIEXPORT jintArray JNICALL Java_com_fendanex_sfi_ValueLabel_getValues
  (JNIEnv *e, jclass c, jstring name)
{
    labelset *ls = labelset_of(e, name);
    if (!ls)
        return NULL;
    jintArray a = (*e)->NewIntArray(e, count(ls->labels));
    jsize n = 0;
    for (node *l = ls->labels; l; l = l->next, n++) {
        jint v = (jint) l->key;
        (*e)->SetIntArrayRegion(e, a, n, 1, &v);
    }
    return a;
}

JNIEXPORT jobjectArray JNICALL Java_com_fendanex_sfi_ValueLabel_getNames
  (JNIEnv *e, jclass c)
{
    return jnames(e, labelsets);
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_ValueLabel_setVarValueLabel
  (JNIEnv *e, jclass c, jint var, jstring name)
{
    variable *v = var_of(current, var);
    if (!v)
        return RC_NOT_FOUND;
    free(v->label);
    v->label = cstr(e, name);
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_fendanex_sfi_ValueLabel_getVarValueLabel
  (JNIEnv *e, jclass c, jint var)
{
    variable *v = var_of(current, var);
    return v ? jstr(e, v->label ? v->label : "") : NULL;
}

/* ---- The console, commands, and the host's answers and rules ---- */

JNIEXPORT void JNICALL Java_com_fendanex_sfi_SFIToolkit_display
  (JNIEnv *e, jclass c, jstring s, jboolean nolog)
{
    jsay(e, "out", s);
}

JNIEXPORT void JNICALL Java_com_fendanex_sfi_SFIToolkit_error__Ljava_lang_String_2Z
  (JNIEnv *e, jclass c, jstring s, jboolean terminate)
{
    jsay(e, "err", s);
}

JNIEXPORT jboolean JNICALL Java_com_fendanex_sfi_SFIToolkit_errorDebug
  (JNIEnv *e, jclass c, jstring s, jboolean terminate)
{
    jsay(e, "err", s);
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_SFIToolkit_error__I
  (JNIEnv *e, jclass c, jint rc)
{
    char buf[32];
    snprintf(buf, sizeof buf, "r(%d);\n", (int) rc);
    say(e, "err", buf);
    return rc;
}

/* s without the double quotes around it, if it has them. */
static char *unquote(char *s)
{
    size_t n = strlen(s);
    if (n >= 2 && s[0] == '"' && s[n - 1] == '"') {
        s[n - 1] = 0;
        return s + 1;
    }
    return s;
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_SFIToolkit_executeCommand
  (JNIEnv *e, jclass c, jstring command, jboolean nolog)
{
    char *line = cstr(e, command);
    char *word = line + strspn(line, " ");
    size_t len = strcspn(word, " ");
    char *rest = word + len + strspn(word + len, " ");
    jint rc = 0;
    if (len == 7 && !strncmp(word, "display", len)) {
        say(e, "out", unquote(rest));
        say(e, "out", "\n");
    } else if (len == 6 && !strncmp(word, "global", len) && *rest) {
        char *value = rest + strcspn(rest, " ");
        if (*value)
            *value++ = 0;
        define_global(rest, unquote(value + strspn(value, " ")));
    } else {
        char msg[128];
        snprintf(msg, sizeof msg, "command %.*s is unrecognized\n", (int) len, word);
        say(e, "err", msg);
        rc = RC_UNRECOGNIZED;
    }
    free(line);
    return rc;
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_SFIToolkit_pollnow
  (JNIEnv *e, jclass c)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_SFIToolkit_pollstd
  (JNIEnv *e, jclass c)
{
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_fendanex_sfi_SFIToolkit_getTempFile
  (JNIEnv *e, jclass c)
{
    char buf[256];
    snprintf(buf, sizeof buf, "%s/ST_%d_%06d.tmp", P_tmpdir, (int) getpid(), ++temp_count);
    return jstr(e, buf);
}

JNIEXPORT jstring JNICALL Java_com_fendanex_sfi_SFIToolkit_getTempName
  (JNIEnv *e, jclass c)
{
    char buf[32];
    snprintf(buf, sizeof buf, "__%06d", ++temp_count);
    return jstr(e, buf);
}

JNIEXPORT jstring JNICALL Java_com_fendanex_sfi_SFIToolkit_getWorkingDir
  (JNIEnv *e, jclass c)
{
    char buf[4096];
    return jstr(e, getcwd(buf, sizeof buf));
}

JNIEXPORT jdouble JNICALL Java_com_fendanex_sfi_SFIToolkit_getCallerVersion
  (JNIEnv *e, jclass c)
{
    return atof(HOST_VERSION);
}

JNIEXPORT jstring JNICALL Java_com_fendanex_sfi_SFIToolkit_getAgent
  (JNIEnv *e, jclass c)
{
    return jstr(e, "User-Agent: " HOST_NAME "/" HOST_VERSION "\r\n");
}

JNIEXPORT jboolean JNICALL Java_com_fendanex_sfi_SFIToolkit_getProxyEnabled
  (JNIEnv *e, jclass c)
{
    return !strcmp(setting("c(httpproxy)"), "on");
}

JNIEXPORT jstring JNICALL Java_com_fendanex_sfi_SFIToolkit_getProxyHost
  (JNIEnv *e, jclass c)
{
    return jstr(e, setting("c(httpproxyhost)"));
}

JNIEXPORT jint JNICALL Java_com_fendanex_sfi_SFIToolkit_getProxyPort
  (JNIEnv *e, jclass c)
{
    return atoi(setting("c(httpproxyport)"));
}

JNIEXPORT jboolean JNICALL Java_com_fendanex_sfi_SFIToolkit_getProxyAuthEnabled
  (JNIEnv *e, jclass c)
{
    return !strcmp(setting("c(httpproxyauth)"), "on");
}

JNIEXPORT jstring JNICALL Java_com_fendanex_sfi_SFIToolkit_getProxyUser
  (JNIEnv *e, jclass c)
{
    return jstr(e, setting("c(httpproxyuser)"));
}

JNIEXPORT jstring JNICALL Java_com_fendanex_sfi_SFIToolkit_getProxyPasswd
  (JNIEnv *e, jclass c)
{
    return jstr(e, setting("c(httpproxypw)"));
}

JNIEXPORT jstring JNICALL Java_com_fendanex_sfi_SFIToolkit_processTildePath
  (JNIEnv *e, jclass c, jstring path)
{
    char *p = cstr(e, path);
    const char *home = getenv("HOME");
    jstring r;
    if (p[0] == '~' && home) {
        char *buf = malloc(strlen(home) + strlen(p));
        sprintf(buf, "%s%s", home, p + 1);
        r = jstr(e, buf);
        free(buf);
    } else {
        r = jstr(e, p);
    }
    free(p);
    return r;
}

JNIEXPORT jboolean JNICALL Java_com_fendanex_sfi_SFIToolkit_isValidName
  (JNIEnv *e, jclass c, jstring name)
{
    char *s = cstr(e, name);
    size_t n = strlen(s);
    jboolean ok = n >= 1 && n <= 32 && (isalpha((unsigned char) s[0]) || s[0] == '_');
    for (size_t i = 1; ok && i < n; i++)
        ok = isalnum((unsigned char) s[i]) || s[i] == '_';
    free(s);
    return ok;
}

/* Formats %[-]w.d followed by f, e or g, as C's printf does; a missing
 * value as its dot form. Any other format answers null. */
JNIEXPORT jstring JNICALL Java_com_fendanex_sfi_SFIToolkit_formatValue
  (JNIEnv *e, jclass c, jdouble value, jstring format)
{
    char *f = cstr(e, format), conv[] = "%*.*f", out[512];
    int width, digits, end = 0;
    char kind;
    jstring r = NULL;
    if (sscanf(f, "%%%d.%d%c%n", &width, &digits, &kind, &end) == 3 && !f[end]
            && strchr("feg", kind)) {
        int k = value >= missing(0) ? missing_code(value) : -1;
        conv[4] = kind;
        if (k < 0)
            snprintf(out, sizeof out, conv, width, digits, value);
        else
            snprintf(out, sizeof out, k ? ".%c" : ".", 'a' + k - 1);
        r = jstr(e, out);
    }
    free(f);
    return r;
}

/* The host's state at load: the current frame, named default, and the
 * settings, with c(sslrelax) and the proxy off. */
JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved)
{
    current = make_frame("default");
    define_global("c(sslrelax)", "off");
    define_global("c(httpproxy)", "off");
    return 0;
}
