// Shared by the ad SDK stand-ins (not a vendor class): the plain placeholder ad view and main-thread posting.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public final class AdPlaceholder {
    public static TextView style(TextView v) {
        v.setText("AD");
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(0xFF9E9E9E);
        return v;
    }

    public static TextView make(Context context) {
        return style(new TextView(context));
    }

    public static ViewGroup.LayoutParams size(int width, int height) {
        // A width or height of zero or less becomes MATCH_PARENT, so an unsized ad fills its
        // parent.
        return new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ms);
    }
}
