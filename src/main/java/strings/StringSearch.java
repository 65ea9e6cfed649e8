package strings;

import kotlin.text.StringsKt;

/**
 * Java entry points for Kotlin's String.contains and String.indexOf with their default arguments,
 * whose synthetic $default methods javac cannot call.
 */
public final class StringSearch {
    public static boolean contains$default(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object unused) {
        return StringsKt.contains(text, other, (mask & 2) != 0 ? false : ignoreCase);
    }

    public static int indexOf$default(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask, Object unused) {
        return StringsKt.indexOf(text, string, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) != 0 ? false : ignoreCase);
    }
}
