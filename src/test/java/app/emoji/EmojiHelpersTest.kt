/*
 * Tests that the emoji helpers wrap the text handling of a TextView or an EditText just once and
 * undo it when disabled. For a TextView the helper adds its input filter and transformation
 * method; for an EditText it wraps the key listener and the input connection, and the wrapped ones
 * still edit text as the plain ones do.
 */
package app.emoji

import android.text.method.TextKeyListener
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.emoji.widget.EmojiEditTextHelper
import app.emoji.widget.EmojiInputConnection
import app.emoji.widget.EmojiInputFilter
import app.emoji.widget.EmojiKeyListener
import app.emoji.widget.EmojiTextViewHelper
import app.emoji.widget.EmojiTransformationMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EmojiHelpersTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun textViewFiltersAndTransformationFollowEnabledAndAllCaps() {
        val textView = TextView(context)
        val helper = EmojiTextViewHelper(textView, true)
        textView.filters = helper.getFilters(textView.filters)
        assertEquals(1, textView.filters.count { it is EmojiInputFilter })
        // Asking for the filters a second time still leaves one EmojiInputFilter, so the helper
        // does not add a second one.
        textView.filters = helper.getFilters(textView.filters)
        assertEquals(1, textView.filters.count { it is EmojiInputFilter })
        textView.text = "abc"
        assertEquals("abc", textView.text.toString())

        helper.setEnabled(false)
        assertFalse(textView.filters.any { it is EmojiInputFilter })
        assertFalse(textView.transformationMethod is EmojiTransformationMethod)

        helper.setEnabled(true)
        textView.isAllCaps = true
        val caps = textView.transformationMethod
        // With all caps on, the helper wraps the caps transformation instead of replacing it, so
        // text is still upper-cased: abc gives ABC.
        helper.setAllCaps(true)
        val wrapped = textView.transformationMethod as EmojiTransformationMethod
        assertSame(caps, wrapped.originalTransformationMethod)
        assertEquals("ABC", wrapped.getTransformation("abc", textView).toString())
    }

    @Test
    fun editTextKeyListenerAndInputConnectionAreWrappedOnce() {
        val editText = EditText(context)
        val helper = EmojiEditTextHelper(editText, true)
        val listener = helper.getKeyListener(TextKeyListener.getInstance())
        assertTrue(listener is EmojiKeyListener)
        // An already wrapped listener comes back unchanged.
        assertSame(listener, helper.getKeyListener(listener))

        editText.setText("abc")
        editText.setSelection(3)
        // Delete with the cursor at 3 removes the c, as the plain key listener would.
        listener.onKeyDown(editText, editText.text, KeyEvent.KEYCODE_DEL, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        assertEquals("ab", editText.text.toString())

        val connection = helper.onCreateInputConnection(editText.onCreateInputConnection(EditorInfo()), EditorInfo())!!
        assertTrue(connection is EmojiInputConnection)
        assertSame(connection, helper.onCreateInputConnection(connection, EditorInfo()))
        // Deleting one character before the cursor through the connection leaves a.
        connection.deleteSurroundingText(1, 0)
        assertEquals("a", editText.text.toString())
    }
}
