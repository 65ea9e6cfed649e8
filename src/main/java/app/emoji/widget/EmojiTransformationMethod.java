/*
 * Chains EmojiCompat after a TextView's existing transformation: the original runs first and its
 * output is then processed. Focus changes go to the original only.
 */
package app.emoji.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Wraps a TextView's transformation method and passes its result through EmojiCompat.
 */
public final class EmojiTransformationMethod implements TransformationMethod {
    private final TransformationMethod original;

    public EmojiTransformationMethod(final TransformationMethod original) {
        this.original = original;
    }

    public TransformationMethod getOriginalTransformationMethod() {
        return original;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, final View view) {
        // The original runs first so EmojiCompat sees the text that will be displayed.
        if (original != null) source = original.getTransformation(source, view);
        // A null result, or text seen before EmojiCompat has loaded, is returned unchanged.
        if (source == null || !EmojiInputFilter.isEmojiCompatLoaded()) return source;
        return EmojiCompat.get().process(source);
    }

    @Override
    public void onFocusChanged(final View view, final CharSequence sourceText, final boolean focused,
            final int direction, final Rect previouslyFocusedRect) {
        // With no original there is nothing to notify.
        if (original != null) {
            original.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
