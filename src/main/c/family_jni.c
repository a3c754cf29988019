/*
 * family_jni: the native side of com.syvaria.family.jni.JniT9MatchingSource.
 *
 * A matching source splits its text into units: one per Chinese character (spelled by each of its
 * pinyin syllables, from the project's com.syvaria.library.tools.pinyin.PinyinTable), one per run
 * of Latin letters and one per run of digits (spelled by themselves). Spaces are skipped; any
 * other character is a unit that nothing matches.
 *
 * A key (T9 digits, or letters) matches when it spells consecutive units from any unit on: each
 * unit takes either its first letter or the whole of one spelling before the next unit goes on,
 * and the last unit may take any prefix of a spelling. So 张三 matches "94" (zs), "94267"
 * (zhangs) and "726" (san). A key digit matches a letter on its phone key (abc=2 ... wxyz=9) or
 * the same digit; a key letter matches the same letter in either case.
 *
 * matchEx fills sbOut with the text as spelled by the match (a unit's spelling, or the character
 * itself when it has none) and sbMatchedBits with one '1' or '0' per character of the text,
 * telling which characters the key covered.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define MAX_SPELLINGS 3
#define MAX_SPELLING_LEN 16

typedef struct {
    int start;                /* index of its first character in the text */
    int length;               /* characters of the text it stands for */
    int count;                /* spellings; 0 for a character that nothing matches */
    char spellings[MAX_SPELLINGS][MAX_SPELLING_LEN];
    int matchedSpelling;      /* set by a successful match */
    int matchedLength;        /* key characters it took in that match */
} Unit;

typedef struct {
    jchar *text;
    int textLength;
    Unit *units;
    int unitCount;
} Source;

static const char T9_OF_LETTER[] = "22233344455566677778889999";

static int isLatin(jchar c) {
    return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
}

static int isDigit(jchar c) {
    return c >= '0' && c <= '9';
}

static char lower(jchar c) {
    return (char) ((c >= 'A' && c <= 'Z') ? c - 'A' + 'a' : c);
}

/* The pinyin syllables of a character, as PinyinTable.getPinyinListOf gives them; returns how many. */
static int pinyinOf(JNIEnv *env, jchar c, char out[][MAX_SPELLING_LEN], int max) {
    jclass table = (*env)->FindClass(env, "com/syvaria/library/tools/pinyin/PinyinTable");
    if (table == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jmethodID get = (*env)->GetStaticMethodID(env, table, "getPinyinListOf", "(C)Ljava/util/List;");
    jobject list = (*env)->CallStaticObjectMethod(env, table, get, c);
    int n = 0;
    if (list != NULL) {
        jclass listClass = (*env)->GetObjectClass(env, list);
        jmethodID size = (*env)->GetMethodID(env, listClass, "size", "()I");
        jmethodID at = (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;");
        int total = (*env)->CallIntMethod(env, list, size);
        for (int i = 0; i < total && n < max; i++) {
            jstring s = (jstring) (*env)->CallObjectMethod(env, list, at, i);
            const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
            int duplicate = 0;
            for (int j = 0; j < n; j++) {
                duplicate |= strcmp(out[j], utf) == 0;
            }
            if (!duplicate) {
                strncpy(out[n], utf, MAX_SPELLING_LEN - 1);
                out[n][MAX_SPELLING_LEN - 1] = 0;
                n++;
            }
            (*env)->ReleaseStringUTFChars(env, s, utf);
            (*env)->DeleteLocalRef(env, s);
        }
        (*env)->DeleteLocalRef(env, listClass);
        (*env)->DeleteLocalRef(env, list);
    }
    (*env)->DeleteLocalRef(env, table);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    return n;
}

static jchar *copyChars(JNIEnv *env, jstring s, int *length) {
    *length = (*env)->GetStringLength(env, s);
    jchar *chars = malloc(sizeof(jchar) * (*length + 1));
    (*env)->GetStringRegion(env, s, 0, *length, chars);
    return chars;
}

static Source *newSource(JNIEnv *env, jstring text) {
    Source *src = calloc(1, sizeof(Source));
    src->text = copyChars(env, text, &src->textLength);
    src->units = calloc(src->textLength + 1, sizeof(Unit));
    for (int i = 0; i < src->textLength;) {
        jchar c = src->text[i];
        if (c == ' ') {
            i++;
            continue;
        }
        Unit *u = &src->units[src->unitCount++];
        u->start = i;
        if (isLatin(c) || isDigit(c)) {
            int latin = isLatin(c);
            int n = 0;
            while (i < src->textLength && (latin ? isLatin(src->text[i]) : isDigit(src->text[i]))) {
                if (n < MAX_SPELLING_LEN - 1) {
                    u->spellings[0][n++] = lower(src->text[i]);
                }
                i++;
            }
            u->count = 1;
            u->length = i - u->start;
        } else {
            u->count = pinyinOf(env, c, u->spellings, MAX_SPELLINGS);
            u->length = 1;
            i++;
        }
    }
    return src;
}

static int keyCharMatches(jchar key, char letter) {
    if (isDigit(key)) {
        if (letter >= 'a' && letter <= 'z') {
            return T9_OF_LETTER[letter - 'a'] == key;
        }
        return letter == key;
    }
    return lower(key) == letter;
}

/* Does key[pos..] spell the units from unit on? Records what each unit took. */
static int matchFrom(Source *src, int unit, const jchar *key, int keyLength, int pos) {
    if (pos == keyLength) {
        return 1;
    }
    if (unit >= src->unitCount) {
        return 0;
    }
    Unit *u = &src->units[unit];
    for (int s = 0; s < u->count; s++) {
        const char *spelling = u->spellings[s];
        int spellingLength = (int) strlen(spelling);
        for (int k = 1; k <= spellingLength && pos + k <= keyLength; k++) {
            if (!keyCharMatches(key[pos + k - 1], spelling[k - 1])) {
                break;
            }
            /* the key ends here, or goes on after the initial or the whole spelling */
            if (pos + k == keyLength || k == 1 || k == spellingLength) {
                if (matchFrom(src, unit + 1, key, keyLength, pos + k)) {
                    u->matchedSpelling = s;
                    u->matchedLength = k;
                    return 1;
                }
            }
        }
    }
    return 0;
}

static int match(Source *src, const jchar *key, int keyLength) {
    for (int i = 0; i < src->unitCount; i++) {
        src->units[i].matchedLength = 0;
        src->units[i].matchedSpelling = 0;
    }
    if (keyLength == 0) {
        return 0;
    }
    for (int first = 0; first < src->unitCount; first++) {
        if (matchFrom(src, first, key, keyLength, 0)) {
            return 1;
        }
    }
    return 0;
}

static void append(JNIEnv *env, jobject sb, const char *utf) {
    jclass cls = (*env)->GetObjectClass(env, sb);
    jmethodID m = (*env)->GetMethodID(env, cls, "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
    jstring s = (*env)->NewStringUTF(env, utf);
    jobject r = (*env)->CallObjectMethod(env, sb, m, s);
    (*env)->DeleteLocalRef(env, r);
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, cls);
}

static void appendChars(JNIEnv *env, jobject sb, const jchar *chars, int n) {
    jclass cls = (*env)->GetObjectClass(env, sb);
    jmethodID m = (*env)->GetMethodID(env, cls, "append", "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
    jstring s = (*env)->NewString(env, chars, n);
    jobject r = (*env)->CallObjectMethod(env, sb, m, s);
    (*env)->DeleteLocalRef(env, r);
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, cls);
}

static void clear(JNIEnv *env, jobject sb) {
    jclass cls = (*env)->GetObjectClass(env, sb);
    jmethodID m = (*env)->GetMethodID(env, cls, "setLength", "(I)V");
    (*env)->CallVoidMethod(env, sb, m, 0);
    (*env)->DeleteLocalRef(env, cls);
}

static jboolean matchWithOutput(JNIEnv *env, jlong h, jstring key, jobject sbOut, jobject sbBits) {
    Source *src = (Source *) (intptr_t) h;
    if (src == NULL || key == NULL) {
        return JNI_FALSE;
    }
    int keyLength;
    jchar *keyChars = copyChars(env, key, &keyLength);
    int ok = match(src, keyChars, keyLength);
    free(keyChars);
    if (!ok) {
        return JNI_FALSE;
    }
    char *bits = malloc(src->textLength + 1);
    memset(bits, '0', src->textLength);
    bits[src->textLength] = 0;
    if (sbOut != NULL) {
        clear(env, sbOut);
    }
    int next = 0;
    for (int i = 0; i < src->unitCount; i++) {
        Unit *u = &src->units[i];
        if (sbOut != NULL && u->start > next) {
            appendChars(env, sbOut, src->text + next, u->start - next);
        }
        if (sbOut != NULL) {
            if (u->count > 0 && u->length == 1) {
                append(env, sbOut, u->spellings[u->matchedSpelling]);
            } else {
                appendChars(env, sbOut, src->text + u->start, u->length);
            }
        }
        /* a Chinese character is covered whole; a Latin or digit run as far as the key went */
        int covered = (u->length == 1) ? (u->matchedLength > 0) : u->matchedLength;
        for (int c = 0; c < covered && c < u->length; c++) {
            bits[u->start + c] = '1';
        }
        next = u->start + u->length;
    }
    if (sbOut != NULL && next < src->textLength) {
        appendChars(env, sbOut, src->text + next, src->textLength - next);
    }
    if (sbBits != NULL) {
        clear(env, sbBits);
        append(env, sbBits, bits);
    }
    free(bits);
    return JNI_TRUE;
}

/* withHanzi: each Chinese character's first pinyin followed by the character itself */
static jstring sortKey(JNIEnv *env, jstring hanzi, int withHanzi) {
    int length;
    jchar *chars = copyChars(env, hanzi, &length);
    jchar *out = malloc(sizeof(jchar) * (length * (MAX_SPELLING_LEN + 1) + 1));
    int n = 0;
    for (int i = 0; i < length; i++) {
        char pinyin[MAX_SPELLINGS][MAX_SPELLING_LEN];
        if (chars[i] >= 0x4E00 && pinyinOf(env, chars[i], pinyin, 1) > 0) {
            for (const char *p = pinyin[0]; *p; p++) {
                out[n++] = (jchar) *p;
            }
            if (withHanzi) {
                out[n++] = chars[i];
            }
        } else {
            out[n++] = chars[i];
        }
    }
    jstring result = (*env)->NewString(env, out, n);
    free(out);
    free(chars);
    return result;
}

JNIEXPORT jlong JNICALL Java_com_syvaria_family_jni_JniT9MatchingSource_jniT9MatchingSourceNew(
        JNIEnv *env, jclass cls, jstring text) {
    if (text == NULL) {
        return 0;
    }
    return (jlong) (intptr_t) newSource(env, text);
}

JNIEXPORT void JNICALL Java_com_syvaria_family_jni_JniT9MatchingSource_jniT9MatchingSourceDelete(
        JNIEnv *env, jclass cls, jlong h) {
    Source *src = (Source *) (intptr_t) h;
    if (src != NULL) {
        free(src->units);
        free(src->text);
        free(src);
    }
}

JNIEXPORT jboolean JNICALL Java_com_syvaria_family_jni_JniT9MatchingSource_jniT9MatchingSourceMatch(
        JNIEnv *env, jclass cls, jlong h, jstring t9key) {
    return matchWithOutput(env, h, t9key, NULL, NULL);
}

JNIEXPORT jboolean JNICALL Java_com_syvaria_family_jni_JniT9MatchingSource_jniT9MatchingSourceMatchEx(
        JNIEnv *env, jclass cls, jlong h, jstring t9key, jobject sbOut, jobject sbMatchedBits) {
    return matchWithOutput(env, h, t9key, sbOut, sbMatchedBits);
}

JNIEXPORT jboolean JNICALL Java_com_syvaria_family_jni_JniT9MatchingSource_jniT9MatchingSourceMatchExWithLetter(
        JNIEnv *env, jclass cls, jlong h, jstring letter, jobject sbOut, jobject sbMatchedBits) {
    return matchWithOutput(env, h, letter, sbOut, sbMatchedBits);
}

JNIEXPORT jstring JNICALL Java_com_syvaria_family_jni_JniT9MatchingSource_jniGetPinyinSortKeyOfHanziString(
        JNIEnv *env, jclass cls, jstring hanzi) {
    return sortKey(env, hanzi, 1);
}

JNIEXPORT jstring JNICALL Java_com_syvaria_family_jni_JniT9MatchingSource_jniGetOnlyPinyingSorkKey(
        JNIEnv *env, jclass cls, jstring hanzi) {
    return sortKey(env, hanzi, 0);
}

/* Builds the pinyin table once, ahead of the first match; appKeys is not checked. */
JNIEXPORT void JNICALL Java_com_syvaria_family_jni_JniT9MatchingSource_generalInit(
        JNIEnv *env, jclass cls, jobject context, jstring appKeys) {
    jclass table = (*env)->FindClass(env, "com/syvaria/library/tools/pinyin/PinyinTable");
    if (table == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID prepare = (*env)->GetStaticMethodID(env, table, "prepare", "()V");
    (*env)->CallStaticVoidMethod(env, table, prepare);
    (*env)->DeleteLocalRef(env, table);
}
