// Stand-in for the styled-toast library: hands on to the platform Toast.
package styled.toast.lib;

import android.content.Context;
import android.widget.Toast;

public class StyledToast {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
