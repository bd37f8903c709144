/*
 * A dialog that shows only a spinner on a transparent background, dims the screen behind it and
 * ignores taps outside.
 */
package leju.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.ralsanex.common.R;

public class MyDialog extends Dialog {
    private Context context;
    private Window window = null;

    public MyDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void showDialog() {

        setContentView(new ProgressBar(this.context));
        window = getWindow();
        // The transparent background leaves only the spinner visible.
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        setCanceledOnTouchOutside(false);
        wl.dimAmount = 0.4f;
        // Dims what lies behind to 40 percent and lifts the window 20 pixels from its default
        // position.
        wl.y = -20;
        window.setAttributes(wl);
        this.show();
    }
}
