/*
 * Models one switch on side B: a numbered yellow button and an ON/OFF label on row index, both
 * added to the animation frame. A click does one of two things depending on anim.done: during
 * testing it flips state and logs a change command, and during answering it records this switch as
 * the answer for the current wire.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Switch implements ActionListener {

    public static final String ON = "ON";
    public static final String OFF = "OFF";

    private AnimationFrame anim;
    public int index; // 0-based
    public String label; // Integer.toString(index+1)
    public boolean state; // false=OFF, true=ON
    public Button button;
    public Label StateLabel;

    public Switch(int i, AnimationFrame af) {
        anim = af;
        index = i;
        label = Integer.toString(i+1);
        state = false;
        button = new Button(label);
        button.setBounds(250, 75+20*index, 20, 15);
        button.setBackground(Color.yellow);
        button.addActionListener(this);
        anim.add(button);
        StateLabel = new Label(OFF);
        StateLabel.setBounds(290, 75+20*index, 30, 15);
        anim.add(StateLabel);
    }

    /**
     * Returns the label text, "ON" or "OFF", which actionPerformed keeps in step with state.
     */
    public String getState() {
        return StateLabel.getText();
    }

    public void enable() {
        button.enable();
        button.setBackground(Color.yellow);
    }

    public void disable() {
        button.enable();
        button.setBackground(Color.lightGray);
        button.disable();
    }

    /**
     * A toggle clears the lamp because the last reading may no longer hold, then logs e.g. "C2
     * ON". When answering, the index is stored before appendHistory, since that call advances done
     * and, after the last wire, checks every answer.
     */
    public void actionPerformed(ActionEvent e) {
        if (anim.done==0) {
            anim.showProbe(anim.nWires);
            anim.noLamp();
            state = !state;
            StateLabel.setText(state ? ON : OFF);
            anim.appendHistory(new StringBuffer("C").append(label).append(" ").append(getState()).toString());
        }
        else if (anim.done<=anim.nWires) {
            anim.answer[anim.done-1] = index;
            anim.appendHistory(new StringBuffer(" ").append(label).toString());
        }
    }

}
