/*
 * Shows the start page: title, task description, a choice of 1 to MAX_WIRES wires and a Go button.
 * At most one AnimationFrame exists at a time; Go builds one with the chosen count or, if one
 * exists, brings it forward. Closing that frame, by its close box or by the final Done press
 * routed here, disposes it and clears the reference, so the next Go starts a new puzzle with fresh
 * wiring.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class WiresApplet
    extends Applet
    implements WindowListener {

    /**
     * Sets how many entries the wire-count choice offers.
     */
    private static final int MAX_WIRES = 15;

    private Choice InputChoice;
    public AnimationFrame myAnimationFrame;

    public String getAppletInfo() {
        return "Animation for Task WIRES of IOI'95.\n© 1998, Sample Author";
    }

    public void init() {
        // Applet behavior
        setLayout(new BorderLayout(2,2));
        // Title
        Label TitleLabel = new Label("The WIRES Task of IOI'95", Label.CENTER);
        TitleLabel.setFont(new Font("SansSerif", Font.BOLD, 14));
        add(TitleLabel, BorderLayout.NORTH);
        add(new Label("© 1998, Sample Author"), BorderLayout.SOUTH);
        // Description
        Panel CenterPanel = new Panel();
        add(CenterPanel, BorderLayout.CENTER);
        String d = "This applet demonstrates the programming task WIRES, which appeared at IOI'95. You play the role of the program that the contestants had to design. \n\nA cable contains m wires, labeled 1 through m on side A (left). On side B (right), there are m switches, also labeled 1 through m. Each wire is connected to exactly one of the switches. Each switch can have zero or more wires connected to it. All the switches are connected to a battery and one lamp L with a probe P. \n\nYou have to determine how the wires are connected to the switches by doing some measurements. Each switch is either ON or OFF, and its state can be changed. Initially, all switches are OFF. A wire can be tested on side A with probe P: Lamp L will light up if and only if the tested wire is connected to a switch that is ON. \n\nYou may give test and change commands mixed in any order. When you know the wire connections, click Done. The challenge is to determine the connections in as few test and change commands as possible. \n\nSelect the number of wires and click Go.\n\nThe Log... button summons the numbered list of commands and results. The Help... button summons a table, whose use you have to figure out yourself. The Cheat button shows the wire connections. Of course, the Help and Cheat option were not available to the contestants at IOI'95. ";
        TextArea Description = new TextArea(d, 15, 50, TextArea.SCROLLBARS_VERTICAL_ONLY);
        Description.setEditable(false);
        CenterPanel.add(Description);
        // Input area
        Panel InputPanel = new Panel();
        CenterPanel.add(InputPanel);
        InputPanel.add(new Label("Number of wires: "));
        InputChoice = new Choice();
        int i;
        // Items "1" to "15" sit at indices 0 to 14, so Animate can take the selected index plus
        // one as the wire count.
        for (i=0; i!=MAX_WIRES; ++i) InputChoice.addItem(Integer.toString(i+1));
        InputChoice.select("3");
        InputPanel.add(InputChoice);
        Button GoButton = new Button("Go");
        GoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showStatus("GoButton clicked");
                Animate();
            }
        });
        InputPanel.add(GoButton);
        repaint();
    }

    public void paint(Graphics g) {
    }

    /**
     * Disposing the animation frame also disposes its log and exclusion frames.
     */
    public void destroy() {
        if (myAnimationFrame!=null) {
            myAnimationFrame.dispose();
            myAnimationFrame = null;
        }
    }

    private void Animate() {
        if (myAnimationFrame==null) {
            int m;
            // Selecting "5" gives index 4, so m=5.
            m = (InputChoice.getSelectedIndex()+1);
            myAnimationFrame = new AnimationFrame(m, this);
            myAnimationFrame.addWindowListener(this);
        } else {
            showStatus("Animation in progress");
            myAnimationFrame.show();
        }
    }

    /**
     * Events from other windows are ignored; the child frames of the animation are handled by
     * AnimationFrame itself.
     */
    public void windowClosing(WindowEvent e) {
        if (e.getWindow() == myAnimationFrame) {
            myAnimationFrame.dispose();
            myAnimationFrame = null;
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
