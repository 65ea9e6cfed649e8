/*
 * Wraps an InputConnection so deletions asked for by the keyboard go to EmojiCompat first, which
 * can remove a whole emoji span rather than part of it. Whatever EmojiCompat declines falls
 * through to the wrapped connection.
 */
package app.emoji.widget;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

/**
 * Lets EmojiCompat delete whole emoji when the keyboard deletes the text around the cursor.
 */
public final class EmojiInputConnection extends InputConnectionWrapper {
    private final EditText editText;

    public EmojiInputConnection(final EditText editText, final InputConnection inputConnection,
            final EditorInfo outAttrs) {
        // false marks the wrapper as not mutable.
        super(inputConnection, false);
        this.editText = editText;
        // Checked first because EmojiCompat.get fails when nothing is configured.
        if (EmojiCompat.isConfigured()) EmojiCompat.get().updateEditorInfo(outAttrs);
    }

    @Override
    public boolean deleteSurroundingText(final int beforeLength, final int afterLength) {
        return EmojiCompat.handleDeleteSurroundingText(this, editText.getEditableText(),
                beforeLength, afterLength, false)
                || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(final int beforeLength, final int afterLength) {
        // Same as above, but the lengths are counted in code points, hence true.
        return EmojiCompat.handleDeleteSurroundingText(this, editText.getEditableText(),
                beforeLength, afterLength, true)
                || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
