/*
 * Shows the move log in a read-only text area; append adds text exactly as given, so callers
 * supply their own newlines.
 */
import java.awt.Frame;
import java.awt.TextArea;

public class LogFrame extends Frame {

    private AnimationFrame anim;
    private TextArea HistoryArea;

    public LogFrame(AnimationFrame af) {
        super("Log");
        anim = af;
        setBounds(350, 0, 100, 200);
        HistoryArea = new TextArea();
        HistoryArea.setEditable(false);
        add(HistoryArea);
    }

    public void append(String s) {
        HistoryArea.append(s);
    }

}
