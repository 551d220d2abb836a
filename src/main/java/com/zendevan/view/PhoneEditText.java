package com.zendevan.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Shows a phone number as 3-4-4 groups, e.g. "13812345678" becomes "138 1234 5678".
 */
public class PhoneEditText extends EditText {

    public PhoneEditText(Context context) {
        super(context);
        addFormatWatcher();
    }

    private void addFormatWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilding the text with setText fires this callback again. The second pass
                // matches the text and changes nothing, so there is no loop.
                if (TextUtils.isEmpty(s)) return;

                StringBuilder formatContent = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {

                    // Spaces are kept only at index 3 and 8; any typed or pasted space elsewhere
                    // is dropped.
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    }

                    formatContent.append(s.charAt(i));
                    // When the 4th or 9th char is a digit, a space is put before it, pushing that
                    // digit to index 4 or 9.
                    if (formatContent.length() == 4 || formatContent.length() == 9) {
                        if (formatContent.charAt(formatContent.length() - 1) != ' ') {
                            formatContent.insert(formatContent.length() - 1, ' ');
                        }
                    }
                }

                if (!formatContent.toString().equals(s.toString())) {
                    // Caret lands after the edited char, then skips over an inserted space on
                    // typing, or steps back across one on deleting; never past the end, where a
                    // dropped space leaves no char at start.
                    int index = start + 1;
                    if (start < formatContent.length() && formatContent.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    setText(formatContent.toString());
                    setSelection(Math.min(index, formatContent.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    /**
     * 获取不包括空格的手机号
     *
     * @return
     */
    public Editable getPhoneText() {
        // Returns a new Editable without spaces, so edits to it do not reach the field. Empty or
        // null text is returned as is.
        Editable edit = super.getText();
        if (!TextUtils.isEmpty(edit)) {
            String str = edit.toString().replace(" ", "");
            edit = Editable.Factory.getInstance().newEditable(str);
        }
        return edit;
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addFormatWatcher();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addFormatWatcher();
    }
}
