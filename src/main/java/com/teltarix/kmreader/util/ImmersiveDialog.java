/*
 * A dialog that keeps the system UI flags 4866 on its window, applying them after showing and
 * again on every system UI visibility change.
 */
package com.teltarix.kmreader.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class ImmersiveDialog extends Dialog {

    public ImmersiveDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window == null) {
            super.show();
            return;
        }
        // The window stays non-focusable until the flags are set, then becomes focusable again so
        // it can take input.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        window.getDecorView().setSystemUiVisibility(4866);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(v -> window.getDecorView().setSystemUiVisibility(4866));
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
