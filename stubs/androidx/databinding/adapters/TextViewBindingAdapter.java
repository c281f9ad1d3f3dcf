// Stand-in for androidx.databinding:databinding-adapters (not served here): the text setter the
// generated binding classes call.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    /** Sets the text unless the view already shows the same characters (keeps the cursor of an edit box). */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        if (text instanceof Spanned ? text.equals(old) : (old != null && TextUtils.equals(text, old.toString()))) {
            return;
        }
        view.setText(text);
    }
}
