package strings;

import kotlin.text.StringsKt;

/**
 * Java entry point for Kotlin's String.replace with its default argument, whose synthetic $default
 * method javac cannot call.
 */
public final class StringsKtReplace {
    public static String replace$default(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object unused) {
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) != 0 ? false : ignoreCase);
    }
}
