/*
 * Models one wire on side A: a numbered button on row index holding connectedTo, the hidden switch
 * set by shuffle. A click in the test phase moves the probe, lights the lamp from that switch's
 * state, logs e.g. "T3 ON" and updates the exclusion table; clicks in later phases do nothing.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Wire implements ActionListener {

    private AnimationFrame anim;
    public int index; // 0-based
    public String label; // Integer.toString(index+1)
    public Switch connectedTo;
    public Button button;

    public Wire(int i, AnimationFrame af) {
        anim = af;
        index = i;
        label = Integer.toString(i+1);
        button = new Button(label);
        button.setBounds(70, 75+20*index, 20, 15);
        enable();
        button.addActionListener(this);
        anim.add(button);
    }

    public void setSwitch(Switch s) {
        connectedTo = s;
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
     * Blue marks the wire whose answer is awaited; the button stays disabled so it cannot be
     * tested.
     */
    public void connect() {
        button.enable();
        button.setBackground(Color.blue);
        button.disable();
    }

    public void actionPerformed(ActionEvent e) {
        if (anim.done==0) {
            anim.showProbe(index);
            anim.showLamp(connectedTo.state);
            // appendHistory runs before probe because it increments nCommands, which probe uses as
            // the stamp for excluded cells.
            anim.appendHistory(new StringBuffer("T").append(label).append(" ").append(connectedTo.getState()).toString());
            anim.myExclusionFrame.probe(index);
        }
    }

}
