package app.emoji.widget;

import android.text.Editable;
import android.text.SpannableStringBuilder;

/**
 * Makes the editables of an EditText, which keep the emoji spans that EmojiCompat adds.
 */
public final class EmojiEditableFactory extends Editable.Factory {
    private static final EmojiEditableFactory INSTANCE = new EmojiEditableFactory();

    public static EmojiEditableFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Editable newEditable(final CharSequence source) {
        return new SpannableStringBuilder(source);
    }
}
