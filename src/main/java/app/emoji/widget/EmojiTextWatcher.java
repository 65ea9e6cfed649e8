/*
 * Runs EmojiCompat over the text just inserted into one EditText, leaving earlier text alone;
 * setEnabled switches this off and on.
 */
package app.emoji.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

/**
 * Adds emoji spans to the text typed into an EditText while enabled.
 */
public final class EmojiTextWatcher implements TextWatcher {
    private final EditText editText;
    private boolean enabled;

    public EmojiTextWatcher(final EditText editText, final boolean expectInitializedEmojiCompat) {
        this.editText = editText;
        this.enabled = true;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Skips when disabled, when text was only removed, when the change is in some other text,
        // or while EmojiCompat has not loaded.
        if (!enabled || count <= 0 || s != editText.getEditableText()
                || !EmojiInputFilter.isEmojiCompatLoaded()) {
            return;
        }
        // Only the inserted range is processed in place, e.g. typing two characters at offset 3
        // processes 3 to 5.
        EmojiCompat.get().process(s, start, start + count);
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }
}
