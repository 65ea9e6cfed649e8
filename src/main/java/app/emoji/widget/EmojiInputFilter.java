package app.emoji.widget;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Passes the text typed or set into a TextView through EmojiCompat once it has loaded.
 */
public final class EmojiInputFilter implements InputFilter {
    public final TextView textView;

    public EmojiInputFilter(final TextView textView) {
        this.textView = textView;
    }

    /**
     * True once EmojiCompat is configured and its metadata has loaded.
     */
    static boolean isEmojiCompatLoaded() {
        return EmojiCompat.isConfigured()
                && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED;
    }

    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end,
            final Spanned dest, final int dstart, final int dend) {
        if (!isEmojiCompatLoaded()) return null;
        return EmojiCompat.get().process(source.subSequence(start, end));
    }
}
