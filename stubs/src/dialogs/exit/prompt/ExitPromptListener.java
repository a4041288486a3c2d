// Stand-in for the small exit-dialog library: hears which button of the exit prompt was pressed.
package dialogs.exit.prompt;

public interface ExitPromptListener {
    void onResult(int which);
}
