// Stand-in for the small exit-dialog library: asks whether to exit, with Exit and Cancel. Each
// button tells the listener its `which`; Exit then finishes the activity.
package dialogs.exit.prompt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ExitPrompt {
    private final Context context;
    private ExitPromptListener listener;

    private ExitPrompt(Context context) {
        this.context = context;
    }

    public static ExitPrompt with(Context context) {
        return new ExitPrompt(context);
    }

    public ExitPrompt setListener(ExitPromptListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(final Activity activity) {
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onResult(which);
                }
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    activity.finish();
                }
            }
        };
        new AlertDialog.Builder(context)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Exit", onClick)
                .setNegativeButton("Cancel", onClick)
                .show();
    }
}
