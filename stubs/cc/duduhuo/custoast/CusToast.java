package cc.duduhuo.custoast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the CusToast library, which no registry serves: shows a string resource as a plain
 * toast, on the main thread from any thread.
 */
public class CusToast {

    public enum Style {
        DEFAULT
    }

    private static Context sContext;
    private static Handler sHandler;

    public static void init(Context context, Style style) {
        sContext = context.getApplicationContext();
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(final int resId, final int duration) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(sContext, resId, duration).show();
            }
        });
    }
}
