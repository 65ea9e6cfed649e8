/*
 * Keeps a TextView's input filters and transformation method in step with an emoji enabled flag.
 * It adds or removes an EmojiInputFilter and wraps or unwraps the transformation in
 * EmojiTransformationMethod. The constructor picks one delegate: a no-op below KitKat, an eager
 * helper when EmojiCompat is expected to be initialized, or a deferred one that forwards to an
 * eager helper only once EmojiCompat.isConfigured() is true. Callers pass the values meant for
 * setFilters and setAllCaps through this class and apply the result.
 */
package app.emoji.widget;

import android.os.Build;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import androidx.core.util.Preconditions;

public final class EmojiTextViewHelper {

    /**
     * Chosen once in the constructor; every public method forwards to it.
     */
    public final NoOpTextViewHelper delegate;

    /**
     * Instantiate an EmojiTextViewHelper for the provided TextView.
     *
     * @param textView The TextView instance, cannot be {@code null}
     * @param expectInitializedEmojiCompat {@code true} if EmojiCompat is expected to be initialized
     */
    public EmojiTextViewHelper(final TextView textView,
            final boolean expectInitializedEmojiCompat) {
        Preconditions.checkNotNull(textView, "textView cannot be null");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            delegate = new NoOpTextViewHelper();
        } else {
            if (expectInitializedEmojiCompat) {
                delegate = new EnabledTextViewHelper(textView);
            } else {
                delegate = new DeferredTextViewHelper(textView);
            }
        }
    }

    /**
     * Should be called with the value of setFilters calls on the TextView this instance is
     * attached.
     *
     * @param filters array of passed filters
     *
     * @return Value to pass to TextView's setFilters call.
     *
     * @see TextView#setFilters(InputFilter[])
     */
    public InputFilter[] getFilters(final InputFilter[] filters) {
        return delegate.getFilters(filters);
    }

    /**
     * Should be called with the value of setTransformationMethod calls on the TextView this
     * instance is attached.
     *
     * <code>setAllCaps</code> and <code>setTransformationMethod</code> interops.
     *
     * @param allCap a boolean indicating if the TextView is set to display text as all upper case
     *
     * @see TextView#setAllCaps(boolean)
     */
    public void setAllCaps(final boolean allCap) {
        delegate.setAllCaps(allCap);
    }

    /**
     * Call this method to set enabled state of the EmojiTextViewHelper.
     */
    public void setEnabled(final boolean enabled) {
        delegate.setEnabled(enabled);
    }

    public static class NoOpTextViewHelper {
        public InputFilter[] getFilters(InputFilter[] filters) {
            return filters;
        }

        @SuppressWarnings("EmptyMethod")
        public void setAllCaps(final boolean allCap) {
            // do nothing
        }

        public void setEnabled(final boolean enabled) {
            // do nothing
        }
    }

    public static class EnabledTextViewHelper extends NoOpTextViewHelper {
        public final TextView textView;
        /**
         * Starts true, so a fresh helper adds the filter and wraps the transformation on its first
         * update.
         */
        public boolean enabled;
        /**
         * One filter instance per helper; addEmojiFilter recognizes it by identity.
         */
        public final EmojiInputFilter emojiFilter;

        public EnabledTextViewHelper(final TextView textView) {
            this.textView = textView;
            enabled = true;
            emojiFilter = new EmojiInputFilter(textView);
        }

        @Override
        public InputFilter[] getFilters(final InputFilter[] filters) {
            // Returns a new array or the one given: when enabled it appends this helper's filter
            // if absent, when disabled it drops every EmojiInputFilter.
            return enabled ? addEmojiFilter(filters) : removeEmojiFilters(filters);
        }

        @Override
        public void setAllCaps(final boolean allCap) {
            // Only turning caps on re-selects the transformation method; setAllCaps(false) leaves
            // the view as it is.
            if (allCap) updateTransformationMethod();
        }

        @Override
        public void setEnabled(final boolean enabled) {
            this.enabled = enabled;
            // Applies the new flag to the view right away: transformation method first, then the
            // filters read from and set back on the view.
            updateTransformationMethod();
            updateFilters();
        }

        @SuppressWarnings("SameParameterValue")
        public void setEnabledWithoutUpdate(final boolean enabled) {
            // Stores the flag without touching the view; the next getFilters or setAllCaps(true)
            // call applies it.
            this.enabled = enabled;
        }

        public final InputFilter[] addEmojiFilter(final InputFilter[] currentFilters) {
            final int size = currentFilters.length;
            // Identity check: a filter from another helper, even an EmojiInputFilter, does not
            // count, so [A, B] becomes [A, B, E] and [A, E] is returned unchanged.
            for (int i = 0; i < size; i++) {
                if (currentFilters[i] == emojiFilter) return currentFilters;
            }
            //add emoji filter
            final InputFilter[] newFilters = new InputFilter[currentFilters.length + 1];
            System.arraycopy(currentFilters, 0, newFilters, 0, size);
            newFilters[size] = emojiFilter;
            return newFilters;
        }

        public final SparseArray<InputFilter> findEmojiFilters(
                final InputFilter[] currentFilters) {
            // Keys are indices into currentFilters, so removeEmojiFilters can skip them by
            // position; every EmojiInputFilter counts here, not just this helper's.
            final SparseArray<InputFilter> emojiFilters = new SparseArray<>(1);
            for (int i = 0; i < currentFilters.length; i++) {
                final InputFilter filter = currentFilters[i];
                // if it has an emoji filter
                if (filter instanceof EmojiInputFilter) {
                    emojiFilters.put(i, filter);
                }
            }
            return emojiFilters;
        }

        public final InputFilter[] removeEmojiFilters(final InputFilter[] currentFilters) {
            final SparseArray<InputFilter> emojiFilters = findEmojiFilters(currentFilters);
            if (emojiFilters.size() == 0) return currentFilters;
            final int size = currentFilters.length;
            // Sized by the filters kept: [A, E, B] with E at index 1 gives a length-2 array [A,
            // B].
            final InputFilter[] newFilters = new InputFilter[currentFilters.length
                    - emojiFilters.size()];
            int newFiltersIndex = 0;
            for (int i = 0; i < size; i++) {
                // if not an emoji filter, add to new filters
                if (emojiFilters.indexOfKey(i) < 0) {
                    newFilters[newFiltersIndex] = currentFilters[i];
                    newFiltersIndex++;
                }
            }
            return newFilters;
        }

        public final TransformationMethod wrapTransformationMethod(TransformationMethod original) {
            if (original instanceof EmojiTransformationMethod) {
                return original;
            } else if (original instanceof PasswordTransformationMethod) {
                return original;
            } else {
                return new EmojiTransformationMethod(original);
            }
        }

        public final TransformationMethod unwrapTransformationMethod(TransformationMethod original) {
            if (original instanceof EmojiTransformationMethod)
                return ((EmojiTransformationMethod) original).getOriginalTransformationMethod();
            return original;
        }

        public void updateTransformationMethod() {
            final TransformationMethod transformationMethod = textView.getTransformationMethod();
            final TransformationMethod newTransformationMethod = selectTransformationMethod(
                    transformationMethod);
            textView.setTransformationMethod(newTransformationMethod);
        }

        public final void updateFilters() {
            InputFilter[] filters = textView.getFilters();
            // Goes through getFilters, so the current flag decides whether the filter is added or
            // removed.
            filters = getFilters(filters);
            textView.setFilters(filters);
        }

        public TransformationMethod selectTransformationMethod(
                TransformationMethod transformationMethod) {
            return enabled ? wrapTransformationMethod(transformationMethod) :
                    unwrapTransformationMethod(transformationMethod);
        }
    }

    public static class DeferredTextViewHelper extends NoOpTextViewHelper {
        public final EnabledTextViewHelper emojiHelper;

        public DeferredTextViewHelper(final TextView textView) {
            emojiHelper = new EnabledTextViewHelper(textView);
        }

        @Override
        public InputFilter[] getFilters(final InputFilter[] filters) {
            // Until EmojiCompat is configured the filters pass through unchanged.
            if (isEmojiCompatNotReady()) return filters;
            return emojiHelper.getFilters(filters);
        }

        @Override
        public void setAllCaps(final boolean allCap) {
            // Ignored while EmojiCompat is not configured; nothing is stored for later.
            if (isEmojiCompatNotReady()) return;
            emojiHelper.setAllCaps(allCap);
        }

        @Override
        public void setEnabled(final boolean enabled) {
            if (isEmojiCompatNotReady()) {
                // not configured yet: only keep the value, filters stay unchanged
                emojiHelper.setEnabledWithoutUpdate(enabled);
            } else {
                emojiHelper.setEnabled(enabled);
            }
        }

        public final boolean isEmojiCompatNotReady() {
            // Checked on every call, so the deferred helper starts forwarding as soon as
            // EmojiCompat is configured, without any callback.
            return !EmojiCompat.isConfigured();
        }
    }
}
