/*
 * Makes an EditText emoji-aware through a delegate picked at construction. Below KitKat the
 * delegate passes everything through. Otherwise it attaches an EmojiTextWatcher and the
 * EmojiEditableFactory to the view and wraps the key listener and input connection handed in. The
 * wrappers only take effect where the caller uses the returned objects.
 */
package app.emoji.widget;

import android.os.Build;
import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.core.util.Preconditions;

public final class EmojiEditTextHelper {

    /**
     * Fixed at construction; every public method forwards to it, except that a null connection
     * returns null first.
     */
    public final DisabledEmojiEditTextHelper delegate;

    public int maxEmojiCount = Integer.MAX_VALUE;
    public int replaceStrategy = 0;

    /**
     * @param editText The EditText instance, cannot be {@code null}
     * @param expectInitializedEmojiCompat {@code true} if EmojiCompat is expected to be initialized
     */
    public EmojiEditTextHelper(final EditText editText,
            final boolean expectInitializedEmojiCompat) {
        Preconditions.checkNotNull(editText, "editText cannot be null");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            delegate = new DisabledEmojiEditTextHelper();
        } else {
            delegate = new EnabledEmojiEditTextHelper(editText, expectInitializedEmojiCompat);
        }
    }

    public KeyListener getKeyListener(KeyListener keyListener) {
        return delegate.getKeyListener(keyListener);
    }

    public InputConnection onCreateInputConnection(InputConnection inputConnection,
            EditorInfo outAttrs) {
        // A null connection is returned as null without reaching the delegate.
        if (inputConnection == null) return null;
        return delegate.onCreateInputConnection(inputConnection, outAttrs);
    }

    /**
     * Call this method to set enabled state of the EmojiEditTextHelper.
     */
    public void setEnabled(final boolean enabled) {
        delegate.setEnabled(enabled);
    }

    public static class DisabledEmojiEditTextHelper {
        public KeyListener getKeyListener(KeyListener keyListener) {
            return keyListener;
        }

        public InputConnection onCreateInputConnection(InputConnection ic,
                EditorInfo outAttrs) {
            return ic;
        }

        public void setEnabled(final boolean enabled) {
            // do nothing
        }
    }

    public static class EnabledEmojiEditTextHelper extends DisabledEmojiEditTextHelper {
        public final EditText textView;
        public final EmojiTextWatcher watcher;

        public EnabledEmojiEditTextHelper(final EditText editText,
                final boolean expectInitializedEmojiCompat) {
            this.textView = editText;
            watcher = new EmojiTextWatcher(editText, expectInitializedEmojiCompat);
            // The view is changed at once; nothing in this class removes the watcher or the
            // factory afterwards.
            editText.addTextChangedListener(watcher);
            editText.setEditableFactory(EmojiEditableFactory.getInstance());
        }

        @Override
        public KeyListener getKeyListener(KeyListener keyListener) {
            // An already wrapped listener is returned as it is, so repeated calls do not nest
            // wrappers; null stays null.
            if (keyListener instanceof EmojiKeyListener) return keyListener;
            return keyListener == null ? null : new EmojiKeyListener(keyListener);
        }

        @Override
        public InputConnection onCreateInputConnection(final InputConnection ic,
                final EditorInfo outAttrs) {
            // Same guard against wrapping a connection twice.
            if (ic instanceof EmojiInputConnection) return ic;
            return new EmojiInputConnection(textView, ic, outAttrs);
        }

        @Override
        public void setEnabled(final boolean enabled) {
            // Only the watcher is toggled; the key listener and input connection wrappers stay in
            // place.
            watcher.setEnabled(enabled);
        }
    }
}
