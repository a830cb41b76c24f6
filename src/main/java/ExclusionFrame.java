/*
 * Builds the Help table: an (m+1)-by-(m+1) grid of labels with switch headers S1..Sm across the
 * top and wire headers W1..Wm down the side, each cell saying whether wire i may still be
 * connected to switch j. After each wire test, probe crosses out every switch whose current state
 * differs from the state seen through that wire, stamping the cell with the command number and
 * counting the wire's candidates down. Once one candidate is left, that cell and the wire's header
 * turn green.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;

public class ExclusionFrame extends Frame {

    private AnimationFrame anim;
    public int[][] excluded; // excluded[i][j]=:=0 or command number
    public int[] nCandidates; // nCandidates[i]=:=n-#{j|!=0}
    private Label[][] L;

    public ExclusionFrame(int m, AnimationFrame af) {
        super("Excluded Connections");
        anim = af;
        // One extra row and column hold the headers, so cell (i,j) lives at L[i+1][j+1].
        setLayout(new GridLayout(m+1, m+1));
        setResizable(false);
        setBounds(0, 200, 50+40*m, 45+20*m);
        int i,j;
        // excluded := 0
        excluded = new int[m][m];
        nCandidates = new int[m];
        // grid of labels
        L = new Label[m+1][m+1];
        for (i=-1; i!=m; ++i) {
            // Every switch starts as a candidate; with m=1 the count is already 1, so the single
            // cell starts as a green "+".
            if (i>=0) nCandidates[i] = anim.nWires;
            for (j=-1; j!=m; ++j) {
                if (i<0) { // i==-1
                    L[i+1][j+1] = new Label((j<0) ? "" : new StringBuffer("S").append(Integer.toString(j+1)).toString(), Label.RIGHT);
                }
                else {
                    L[i+1][j+1] = new Label((j<0) ? new StringBuffer("W").append(Integer.toString(i+1)).toString() : (nCandidates[i]==1) ? "+" : "-", Label.RIGHT);
                    if (nCandidates[i]==1) L[i+1][j+1].setBackground(Color.green);
                    if (j>=0) excluded[i][j] = 0;
                }
                if ((i<0)||(j<0)) L[i+1][j+1].setFont(new Font("SansSerif", Font.BOLD, 10));
                add(L[i+1][j+1]);
            }
        }
        pack();
    }

    /**
     * Compares each switch with the state of the switch this wire really reaches, which is what
     * the lamp showed. Example: m=3, only S2 ON, wire 1 on S2 tested as command 2; S1 and S3
     * differ, so their cells turn red with "2" and nCandidates[0] drops from 3 to 1, turning S2
     * green. Only cells still 0 are counted, so repeat tests never count twice; this relies on
     * nCommands being at least 1 here.
     */
    public void probe(int i) {
        int j;
        // side wire i has been probed for switch state; update grid accordingly,
        // using highly informal logic!
        for (j=0; j!=anim.nWires; ++j) {
            if ((anim.s[j].state!=anim.w[i].connectedTo.state)&&(excluded[i][j]==0)) {
                excluded[i][j] = anim.nCommands;
                L[i+1][j+1].setBackground(Color.red);
                L[i+1][j+1].setText(Integer.toString(anim.nCommands));
                --nCandidates[i];
            }
        }
        if (nCandidates[i]==1) {
            // found exactly one candidate j0 for i: { (i,j0) | excluded[i][j0]==0 }
            for (j=0; j!=anim.nWires; ++j) {
                if (excluded[i][j]==0) {
                    L[i+1][j+1].setBackground(Color.green);
                    L[i+1][j+1].setText("+");
                    L[i+1][0].setBackground(Color.green);
                    L[i+1][0].setText(L[i+1][0].getText());
                }
            }
        }
    }

}
