/*
 * Exercises the applet through its real widget tree by handing it a fake host, calling init, then
 * dispatching action and window events straight to buttons and windows and reading labels, text
 * areas and public fields back. setUp builds one proxy that serves as both stub and context and
 * records status messages, and tearDown destroys the applet after every test. Tests reach a game
 * through go(), which picks a wire count and fires Go, then inspect the returned frame's wires,
 * switches, log window and exclusion window. The find helper walks containers recursively, so
 * lookups by text work across nested panels.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Drives the applet as its host does: an AppletStub (which is also its AppletContext) is handed
 * in, init() is called, and the buttons are fired. Needs a display (xvfb-run).
 */
public class WiresAppletTest {

    /**
     * Messages the applet passes to showStatus, in call order; one test compares the whole list.
     */
    private final List<String> status = new ArrayList<String>();
    private WiresApplet applet;

    @Before
    public void setUp() {
        // getAppletContext returns the proxy itself, so context calls made by the applet land back
        // in this handler; every other method returns null.
        InvocationHandler host = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("getAppletContext")) return proxy;
                if (method.getName().equals("showStatus")) status.add((String) args[0]);
                return null;
            }
        };
        applet = new WiresApplet();
        // The proxy implements both interfaces so the object passed in as stub can also be handed
        // out as the context.
        applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {AppletStub.class, AppletContext.class}, host));
        // setStub comes first so that any context calls made during init reach the handler.
        applet.init();
    }

    @After
    public void tearDown() {
        // Each test's open game is torn down here; one test checks that destroy disposes the
        // frame.
        applet.destroy();
    }

    @Test
    public void startPageShowsTitleDescriptionWireCountAndGo() {
        assertTrue(texts(applet).contains("The WIRES Task of IOI'95"));
        assertTrue(find(applet, TextArea.class).get(0).getText().startsWith("This applet demonstrates"));
        Choice count = find(applet, Choice.class).get(0);
        assertEquals(15, count.getItemCount());
        assertEquals("1", count.getItem(0));
        assertEquals("15", count.getItem(14));
        assertEquals("3", count.getSelectedItem());
        assertNotNull(button(applet, "Go"));
        assertTrue(applet.getAppletInfo().startsWith("Animation for Task WIRES of IOI'95."));
    }

    @Test
    public void goOpensOneGameForTheChosenCount() {
        AnimationFrame f = go(4);
        assertTrue(f.isVisible());
        assertEquals("Reconstruct 4 Wire Connections", f.getTitle());
        assertEquals(4, f.w.length);
        assertEquals(4, f.s.length);
        // This checks only that each link is one of this game's switches, not that the links form
        // a one-to-one pairing.
        for (Wire wire : f.w) assertTrue(Arrays.asList(f.s).contains(wire.connectedTo));
        // A second Go while a game is open keeps the same frame and only reports that an animation
        // is in progress.
        go(2);
        assertSame(f, applet.myAnimationFrame);
        assertEquals(Arrays.asList("GoButton clicked", "GoButton clicked", "Animation in progress"), status);
    }

    @Test
    public void testingAWireLightsTheLampLogsAndExcludes() {
        AnimationFrame f = go(3);
        // With every switch still off, testing wire 0 cannot light the lamp, so no switch in row 0
        // can be told apart.
        click(f.w[0].button);
        assertTrue(texts(f).contains("Lamp OFF"));
        for (int j = 0; j != 3; ++j) assertEquals("-", cell(f, 0, j));
        Switch linked = f.w[1].connectedTo;
        // Turning on wire 1's own switch and then testing it is the third action; both the log
        // line and the excluded cells carry that number 3.
        click(linked.button);
        click(f.w[1].button);
        assertTrue(texts(f).contains("Lamp ON"));
        // Fixed pixel position of the probe after testing wire 1, so any layout spacing change
        // breaks this.
        assertEquals(95, label(f, "Probe P").getY());
        assertTrue(log(f).endsWith("3: T2 ON\n"));
        for (int j = 0; j != 3; ++j) assertEquals(j == linked.index ? "+" : "3", cell(f, 1, j));
        assertEquals(Color.green, label(f.myExclusionFrame, "W2").getBackground());
    }

    @Test
    public void changingASwitchFlipsItClearsTheLampAndLogs() {
        AnimationFrame f = go(3);
        click(f.w[0].button);
        // Switch clicks log as C plus the one-based switch number, after the earlier wire test's
        // line.
        click(f.s[2].button);
        assertTrue(f.s[2].state);
        assertEquals("ON", f.s[2].StateLabel.getText());
        assertTrue(texts(f).contains("Lamp"));
        click(f.s[2].button);
        assertEquals("OFF", f.s[2].StateLabel.getText());
        assertTrue(log(f).endsWith("\n2: C3 ON\n3: C3 OFF\n"));
    }

    @Test
    public void logWindowShowsAndClosingOnlyHidesIt() {
        AnimationFrame f = go(3);
        click(f.s[0].button);
        click(button(f, "Log..."));
        assertTrue(f.myLogFrame.isVisible());
        close(f.myLogFrame);
        assertFalse(f.myLogFrame.isVisible());
        // Opening and closing the log window adds nothing to the log.
        assertEquals("1: C1 ON\n", log(f));
    }

    @Test
    public void helpWindowShowsMarksHelpAndClosingOnlyHidesIt() {
        AnimationFrame f = go(3);
        click(button(f, "Help..."));
        assertTrue(f.myExclusionFrame.isVisible());
        // Opening Help alone sets had_help, which the final verdict later names.
        assertTrue(f.had_help);
        close(f.myExclusionFrame);
        assertFalse(f.myExclusionFrame.isVisible());
        assertSame(f, applet.myAnimationFrame);
    }

    @Test
    public void cheatTogglesTheLinksAndIsReported() {
        AnimationFrame f = go(2);
        // Cover clears cheating, yet the verdict still reports it, so the mark outlasts Cover.
        click(button(f, "Cheat"));
        assertTrue(f.cheating);
        click(button(f, "Cover"));
        assertFalse(f.cheating);
        answer(f);
        assertTrue(log(f).endsWith("\nYou cheated!"));
    }

    @Test
    public void doneAsksEachWireAndGivesTheVerdict() {
        AnimationFrame f = go(2);
        click(button(f, "Done"));
        // Done starts answer mode: the log begins with D, wires are disabled, switch states
        // hidden, and the wire awaiting an answer is blue.
        assertEquals("D", log(f));
        assertFalse(f.w[1].button.isEnabled());
        assertFalse(f.s[0].StateLabel.isVisible());
        assertEquals(Color.blue, f.w[0].button.getBackground());
        String a = f.w[0].connectedTo.label, b = f.w[1].connectedTo.label;
        // Each switch click answers the current blue wire and moves the highlight to the next one.
        click(f.w[0].connectedTo.button);
        assertEquals(Color.blue, f.w[1].button.getBackground());
        click(f.w[1].connectedTo.button);
        assertTrue(texts(f).contains("CORRECT guess!"));
        // The D line collects the chosen switch labels, and the A line lists the true links.
        assertEquals("D " + a + " " + b + "\nA " + a + " " + b + "\nCorrect\nYou guessed!", log(f));
    }

    @Test
    public void closingAGameDisposesItsWindowsAndGoStartsAnew() {
        AnimationFrame f = go(2);
        click(button(f, "Log..."));
        click(button(f, "Help..."));
        Window log = f.myLogFrame, help = f.myExclusionFrame;
        answer(f);
        click(button(f, "Done"));
        // Pressing Done again after the last answer disposes the game together with both of its
        // windows.
        assertFalse(f.isDisplayable() || log.isDisplayable() || help.isDisplayable());
        AnimationFrame g = go(5);
        assertEquals(5, g.nWires);
        close(g);
        assertFalse(g.isDisplayable());
        AnimationFrame h = go(1);
        applet.destroy();
        assertFalse(h.isDisplayable());
        assertNull(applet.myAnimationFrame);
    }

    @Test
    public void exclusionTableCountsEachCellOnceAndMarksTheLastCandidate() {
        // With one wire its only switch is already the last candidate, so the cell starts as a
        // plus.
        assertEquals("+", cell(go(1), 0, 0));
        close(applet.myAnimationFrame);
        AnimationFrame f = go(3);
        // A switch index other than wire 0's link; for example, link 2 gives (2 + 1) % 3 = 0.
        int other = (f.w[0].connectedTo.index + 1) % 3;
        click(f.s[other].button);
        // With only that switch on, wire 0 tests off and excludes it, dropping the candidate count
        // from 3 to 2.
        click(f.w[0].button);
        assertEquals(2, f.myExclusionFrame.nCandidates[0]);
        assertEquals("2", cell(f, 0, other));
        // Repeating the same test must not count the cell again or overwrite its action number.
        click(f.w[0].button);
        assertEquals(2, f.myExclusionFrame.nCandidates[0]);
        assertEquals("2", cell(f, 0, other));
        click(f.s[other].button);
        click(f.w[0].connectedTo.button);
        // Testing with only the linked switch on leaves one candidate; the earlier cell keeps its
        // number.
        click(f.w[0].button);
        assertEquals(1, f.myExclusionFrame.nCandidates[0]);
        assertEquals("2", cell(f, 0, other));
        assertEquals("+", cell(f, 0, f.w[0].connectedTo.index));
    }

    @Test
    public void verdictFailsOnAnyWrongWireAndNamesHelp() {
        AnimationFrame f = go(2);
        click(f.s[0].button);
        click(f.w[0].button);
        click(f.w[1].button);
        click(button(f, "Help..."));
        click(button(f, "Done"));
        // Wire 0 gets the wrong switch (1 minus its link index) while wire 1 gets its own, so a
        // single wrong wire makes the verdict incorrect.
        click(f.s[1 - f.w[0].connectedTo.index].button);
        click(f.w[1].connectedTo.button);
        assertTrue(texts(f).contains("INCORRECT"));
        assertTrue(log(f).endsWith("\nIncorrect\nYou had help!"));
    }

    private AnimationFrame go(int m) {
        find(applet, Choice.class).get(0).select(Integer.toString(m));
        click(button(applet, "Go"));
        // After a second Go this is still the earlier game's frame.
        return applet.myAnimationFrame;
    }

    /** Done, then one switch click per wire: its linked switch. */
    private static void answer(AnimationFrame f) {
        click(button(f, "Done"));
        for (Wire wire : f.w) click(wire.connectedTo.button);
    }

    private static void click(Button b) {
        // dispatchEvent runs the listeners on the calling thread, so assertions can follow at
        // once.
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }

    private static void close(Window window) {
        // Sends the close-box event, letting tests see whether a window is hidden or disposed.
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
    }

    private static String log(AnimationFrame f) {
        return find(f.myLogFrame, TextArea.class).get(0).getText();
    }

    private static String cell(AnimationFrame f, int wire, int sw) {
        // The exclusion window holds a grid with nWires + 1 columns, a header row and a header
        // column, added row by row; with 3 wires, wire 1 and switch 2 give 2 * 4 + 2 + 1 = 11.
        return ((Label) f.myExclusionFrame.getComponent((wire + 1) * (f.nWires + 1) + sw + 1)).getText();
    }

    private static Button button(Container c, String text) {
        for (Button b : find(c, Button.class)) if (b.getLabel().equals(text)) return b;
        throw new AssertionError("no button " + text);
    }

    private static Label label(Container c, String text) {
        for (Label l : find(c, Label.class)) if (l.getText().equals(text)) return l;
        throw new AssertionError("no label " + text);
    }

    private static List<String> texts(Container c) {
        List<String> texts = new ArrayList<String>();
        for (Label l : find(c, Label.class)) texts.add(l.getText());
        return texts;
    }

    /**
     * Each component is checked, then searched if it is a container, so results come in
     * depth-first order and button() and label() return the first match.
     */
    private static <T extends Component> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) found.add(type.cast(k));
            if (k instanceof Container) found.addAll(find((Container) k, type));
        }
        return found;
    }

}
