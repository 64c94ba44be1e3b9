/*
 * Image button that shows a pop-up info box when tapped. The constructor reads the box text,
 * offsets and placement from the view's XML attributes, inflates R.layout.info_box as a TextView
 * holding that text, and builds one PopupWindow that every tap reuses. show() places that window
 * either as a drop-down under the button or at the bottom of the window.
 */
package com.app.tgtg.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.app.tgtg.R;

public class HelpButton extends AppCompatImageView {
    private int offsetX;
    private int offsetY;
    private boolean showAtBottom;
    PopupWindow popup;
    public HelpButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HelpButton, 0, 0);
        try {
            // Offsets default to 0 and showAtBottom to false.
            String text = ta.getString(R.styleable.HelpButton_infoBoxText);
            offsetX = ta.getInt(R.styleable.HelpButton_offsetX, 0);
            offsetY = ta.getInt(R.styleable.HelpButton_offsetY, 0);
            showAtBottom = ta.getBoolean(R.styleable.HelpButton_infoShowAtBottom, false);

            // The info box is inflated without a parent, so its own root layout params are not
            // applied; the WRAP_CONTENT mode below sizes the window to the text instead.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView layout = (TextView) inflater.inflate(R.layout.info_box, null);
            layout.setText(text);
            popup = new PopupWindow(context);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setContentView(layout);
            popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(true);
            setOnClickListener(this::handleClick);
        } finally {
            // Recycling in finally returns the TypedArray even if inflation throws.
            ta.recycle();
        }
    }

    private void handleClick(View view) {
        show();
    }

    public void show() {
        // The same offsets move the box differently in the two modes: with offsetY 20, the
        // bottom-gravity placement lifts the box 20 px above the window's bottom edge, while the
        // drop-down puts it 20 px below the button.
        if (showAtBottom)
            popup.showAtLocation(this, Gravity.BOTTOM, offsetX, offsetY);
        else
            popup.showAsDropDown(this, offsetX, offsetY);
    }
}
