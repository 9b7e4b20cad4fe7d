// Stand-in for Material Components' FloatingActionButton: an ImageButton whose instance state
// travels in the project's app.state.SavedState.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import app.state.SavedState;

public class FloatingActionButton extends ImageButton {
    public static final String STATE_KEY = "visibilityState";

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Material's FloatingActionButton stores its expandable-widget state in its saved state,
        // not its visibility as this stub does.
        SavedState state = new SavedState(super.onSaveInstanceState());
        Bundle bundle = new Bundle();
        bundle.putInt("visibility", getVisibility());
        state.states.put(STATE_KEY, bundle);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        if (!(parcelable instanceof SavedState)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState state = (SavedState) parcelable;
        super.onRestoreInstanceState(state.b_4);
        Bundle bundle = state.states.get(STATE_KEY);
        if (bundle != null) {
            setVisibility(bundle.getInt("visibility"));
        }
    }
}
