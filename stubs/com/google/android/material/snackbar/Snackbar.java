// Stand-in for Material Components' Snackbar: a text bar in the screen's content frame.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Snackbar extends BaseTransientBottomBar {

    public Snackbar(ViewGroup parent, View view, int duration) {
        super(parent, view, duration);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        TextView bar = new TextView(view.getContext());
        bar.setText(text);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(Color.DKGRAY);
        bar.setPadding(32, 28, 32, 28);
        return new Snackbar(findContent(view), bar, duration);
    }

    /** The screen's content (android.R.id.content), else the outermost frame the view sits in. */
    public static ViewGroup findContent(View view) {
        ViewGroup frame = null;
        // Material's findSuitableParent also stops at the first CoordinatorLayout, and its make
        // throws IllegalArgumentException when nothing suitable is found; here both cases are
        // passed over and null may come back.
        while (view != null) {
            if (view instanceof FrameLayout) {
                frame = (ViewGroup) view;
                if (view.getId() == android.R.id.content) {
                    return frame;
                }
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return frame;
    }
}
