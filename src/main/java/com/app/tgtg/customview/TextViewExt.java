/*
 * A text view whose getText wraps the stored text with an optional prefix and suffix. The setters
 * store these values, and the getters turn a null prefix or suffix into an empty string so "null"
 * is never appended.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewExt extends AppCompatTextView {

    private String preText;

    private String postText;

    @Override
    public CharSequence getText() {
        return this.getPreText() + super.getText() + this.getPostText();
    }

    public void setPostText(String postTxt) {
        postText = postTxt;
    }

    public void setPreText(String preTxt) {
        preText = preTxt;
    }

    public String getPreText() {
        return preText == null ? "" : preText;
    }

    public String getPostText() {
        return postText == null ? "" : postText;
    }

    public TextViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
