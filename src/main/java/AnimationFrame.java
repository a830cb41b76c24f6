/*
 * Runs the wire puzzle window: m wire buttons on side A, m switch buttons on side B, a lamp and
 * probe display, and a hidden random mapping from each wire to a switch. Play has two phases
 * tracked by done. While done is 0, wire tests and switch toggles are numbered, logged and fed to
 * the exclusion table. After the first Done press, done names the wire awaiting an answer; each
 * switch click records one answer, and after the last wire the answers are checked against the
 * hidden mapping. Wire and Switch read and write this frame's public fields directly, and the log
 * and exclusion frames are built in the constructor before the frame is shown.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Random;

public class AnimationFrame
    extends Frame
    implements WindowListener {

    public static final int MARGIN = 50;

    public WiresApplet applet;
    public int nWires;
    private Label WireLabel;
    private Label CableLabel;
    private Label SwitchLabel;
    private Label SideALabel;
    private Label SideBLabel;
    private Label LampLabel;
    private Label ProbeLabel;
    public Wire[] w;
    public Switch[] s;
    /**
     * During answering, done-1 is the 0-based wire whose answer is expected; appendHistory raises
     * it past nWires once every wire is answered, after which switch clicks are ignored and Done
     * closes the frame.
     */
    public int done; // 0=continue, 1=done, i=finished guessing of i-th Connect
    public int[] answer; // answer[i]=index of the switch guessed for wire i
    /**
     * cheating toggles the drawn wire lines on and off, while cheated latches true on the first
     * Cheat press and is reported in the final log.
     */
    public boolean cheating, cheated;
    public boolean had_help;
    private Button DoneButton;
    private Button LogButton;
    private Button HelpButton;
    private Button CheatButton;

    // history:
    public int nCommands;

    // frames
    public LogFrame myLogFrame;
    public ExclusionFrame myExclusionFrame;

    /**
     * Rows are 20 pixels apart starting at y=75, so every row-based position and the window height
     * scale with m; for m=3 the window is 150+60=210 pixels high.
     */
    public AnimationFrame(int m, WiresApplet wa) {
        applet = wa;
        int i;
        // Frame behavior
        nWires = m;
        setTitle(new StringBuffer("Reconstruct ").
                 append(Integer.toString(m)).append(" Wire Connections").
                 toString());
        setLayout(null);
        setBackground(Color.white);
        setResizable(false);
        setSize(340, 150+20*m);

        // labels
        WireLabel = new Label("Test wire");
        WireLabel.setBounds(60, 55, 70, 15);
        add(WireLabel);
        CableLabel = new Label("", Label.CENTER);
        CableLabel.setBounds(110, 55, 120, 15);
        add(CableLabel);
        SwitchLabel = new Label("Change switch");
        SwitchLabel.setBounds(240, 55, 70, 15);
        add(SwitchLabel);
        // wires and switches
        w = new Wire[m];
        s = new Switch[m];
        // Each Wire and Switch constructor adds its own button to this frame, so they appear in
        // the layout without further add calls here.
        for (i = 0; i!=m; ++i) {
            w[i] = new Wire(i, this);
            s[i] = new Switch(i, this);
        }
        // Must follow the loop, since shuffle assigns switches from s to every wire.
        shuffle();
        SideALabel = new Label("Side A", Label.CENTER);
        SideALabel.setBounds(60, 80+20*m, 40, 15);
        add(SideALabel);
        SideBLabel = new Label("Side B", Label.CENTER);
        SideBLabel.setBounds(240, 80+20*m, 40, 15);
        add(SideBLabel);
        ProbeLabel = new Label("Probe P");
        ProbeLabel.setBounds(10, 75+20*m, 40, 15);
        add(ProbeLabel);
        LampLabel = new Label("Lamp", Label.CENTER);
        LampLabel.setBounds(110, 80+20*m, 70, 15);
        add(LampLabel);
        done = 0;
        DoneButton = new Button("Done");
        DoneButton.setBounds(60, 100+20*m, 40, 15);
        // The first press starts the answering phase: probe parked, lamp cleared, wires greyed,
        // switch states hidden so answers cannot be read off them, wire 1 marked blue and answer
        // allocated. Done reappears after the last answer, and a press then reaches the else
        // branch, which closes this frame through the applet's handler.
        DoneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (done==0) {
                    showProbe(nWires);
                    noLamp();
                    done = 1;
                    myLogFrame.append("D");
                    WireLabel.setText("Wire");
                    CableLabel.setText("is connected to");
                    SwitchLabel.setText("switch?");
                    int i;
                    for (i=0; i!=nWires; ++i) {
                        w[i].disable();
                        s[i].StateLabel.hide();
                    }
                    w[0].connect();
                    DoneButton.disable();
                    DoneButton.hide();
                    answer = new int[nWires];
                }
                else { // done==1 or done==i
                    applet.windowClosing(
                        new WindowEvent(applet.myAnimationFrame,
                                        WindowEvent.WINDOW_CLOSING));
                }
            }
        });
        add(DoneButton);
        LogButton = new Button("Log...");
        LogButton.setBounds(120, 100+20*m, 40, 15);
        LogButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myLogFrame.show();
            }
        });
        add(LogButton);
        had_help = false;
        HelpButton = new Button("Help...");
        HelpButton.setBounds(180, 100+20*m, 40, 15);
        HelpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                had_help = true;
                HelpButton.setBackground(Color.magenta);
                HelpButton.setLabel(HelpButton.getLabel());//repaint
                myExclusionFrame.show();
            }
        });
        add(HelpButton);
        cheating=false;
        cheated=false;
        CheatButton = new Button("Cheat");
        CheatButton.setBounds(240, 100+20*m, 40, 15);
        CheatButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // cheating flips on each press; repaint makes paint draw or cover the wire lines.
                cheating = !cheating;
                cheated = true;
                CheatButton.setBackground(Color.magenta);
                CheatButton.setLabel(cheating ? "Cover" : "Cheat");
                repaint();
            }
        });
        add(CheatButton);

        // history
        nCommands = 0;

        // frames
        myLogFrame = new LogFrame(this);
        // Both child frames report to this frame, so their close boxes only hide them (see
        // windowClosing).
        myLogFrame.addWindowListener(this);
        myExclusionFrame = new ExclusionFrame(m,this);
        myExclusionFrame.addWindowListener(this);

        show();
    }

    /**
     * Each wire picks its switch independently from a fresh unseeded Random, so several wires may
     * share one switch and some switches may get none; every new frame gets new wiring.
     */
    public void shuffle() {
        Random PRG = new Random();
        int i;
        // random connect wires to switches
        for (i=0; i!=nWires; ++i) {
            w[i].setSwitch(s[Math.abs(PRG.nextInt()) % nWires]);
        }
    }

    /**
     * Index i from 0 to nWires-1 puts the probe beside that wire's row; i==nWires is the rest
     * position below the last row, where the extra 5 pixels give y=80+20*m, level with the Side
     * labels.
     */
    public void showProbe(int i) {
        ProbeLabel.setLocation(10, 75+20*i+((i==nWires) ? 5 : 0));
    }

    public void showLamp(boolean state) {
        LampLabel.setBackground(state ? Color.yellow : Color.lightGray);
        LampLabel.setText(state ? "Lamp ON" : "Lamp OFF");
    }

    public void noLamp() {
        LampLabel.setBackground(Color.white);
        LampLabel.setText("Lamp");
    }

    /**
     * In the test phase each entry gets the incremented command number, e.g. the third command
     * logs "3: T2 OFF" and a newline. In the answering phase s is the answer " k", appended with
     * no newline; the answered wire is greyed and done advances. With nWires=3, done goes 1 to 2
     * to 3 to 4, and at 4 the result is computed.
     */
    public void appendHistory(String s) {
        if (done==0) {
            myLogFrame.append(new StringBuffer(Integer.toString(++nCommands)).
                              append(": ").append(s).append("\n").toString());
        } else { // 1 <= done <= nWires
            myLogFrame.append(s);
            w[done-1].disable();
            if (++done>nWires) { // did inference
                boolean correct=true;
                boolean guessed=false;
                myLogFrame.append("\nA");
                // Logs the true mapping after "A", e.g. " 2 2 1". correct needs every answer to
                // match its wire's switch index; guessed is set when any wire still had more than
                // one candidate in the exclusion table, so its answer was not forced by the tests.
                for (int i=0; i!=nWires; ++i) {
                    this.s[i].disable();
                    myLogFrame.append(new StringBuffer(" ").append(w[i].connectedTo.label).toString());
                    correct = correct && w[i].connectedTo.index==answer[i];
                    guessed = guessed || myExclusionFrame.nCandidates[i]>1;
                }
                WireLabel.hide();
                CableLabel.setBackground(correct ? Color.green : Color.red);
                CableLabel.
                    setText(new StringBuffer(correct ? "CORRECT" : "INCORRECT").
                            append(guessed ? " guess!" : "").toString());
                SwitchLabel.hide();
                myLogFrame.append(new StringBuffer("\n").append(correct ? "Correct" : "Incorrect").toString());
                if (guessed) myLogFrame.append("\nYou guessed!");
                if (had_help) myLogFrame.append("\nYou had help!");
                if (cheated) myLogFrame.append("\nYou cheated!");
                // Reshowing Done lets the next press close the frame, because done is no longer 0.
                DoneButton.enable();
                DoneButton.show();
            }
            else {
                // done was already incremented, so this marks the next wire blue as the one to
                // answer.
                w[done-1].connect();
            }
        }
    }

    /**
     * Draws the cable body between the two dark side blocks; in cheat mode the body turns white
     * and one line runs from each wire row to its switch row, offset 7 pixels to reach the middle
     * of the 15-pixel-high buttons.
     */
    public void paint(Graphics g) {
        g.setColor(cheating ? Color.white : Color.lightGray);
        g.fillRoundRect(60, 70, 220, 5+20*nWires, 20, 20);
        g.setColor(Color.darkGray);
        g.fillRoundRect(60, 70, 40, 5+20*nWires, 20, 20);
        g.fillRoundRect(240, 70, 40, 5+20*nWires, 20, 20);
        g.setColor(Color.black);
        g.drawRoundRect(60, 70, 40, 5+20*nWires, 20, 20);
        g.drawRoundRect(240, 70, 40, 5+20*nWires, 20, 20);
        g.drawLine(80, 70, 260, 70);
        g.drawLine(80, 75+20*nWires, 260, 75+20*nWires);
        if (cheating) {
            for (int i=0; i!=nWires; ++i) {
                g.drawLine(90, 75+20*i+7,
                           250, 75+20*w[i].connectedTo.index+7);
            }
        }
    }

    /**
     * Child frames are disposed first and nulled, so a second dispose call skips them.
     */
    public void dispose() {
        if (myExclusionFrame!=null) {
            myExclusionFrame.dispose();
            myExclusionFrame = null;
        }
        if (myLogFrame!=null) {
            myLogFrame.dispose();
            myLogFrame = null;
        }
        super.dispose();
    }

    /**
     * Only the log and exclusion frames are handled: closing either hides it and brings this frame
     * back. This frame's own close box is handled by the applet.
     */
    public void windowClosing(WindowEvent e) {
        if (e.getWindow() == myExclusionFrame) {
            myExclusionFrame.hide();
            show();
        }
        else if (e.getWindow() == myLogFrame) {
            myLogFrame.hide();
            show();
        }
    }

    public void windowOpened(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}

}
