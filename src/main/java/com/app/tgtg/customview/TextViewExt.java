package com.app.tgtg.customview;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewExt extends AppCompatTextView {

    private String preText;

    private String postText;

    @Override
    public CharSequence getText() {
        // A null pre or post text reads as empty, so neither part shows up as "null".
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

    protected TextViewExt() {
        super(null);
    }

}
