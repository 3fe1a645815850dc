/*
 * Opens a real frame, checks that the monitor found for it matches the default screen, and checks
 * that centring puts the frame in the middle of that screen.
 */
package s.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.AWTException;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/**
 * Needs a display: run under xvfb-run (see README).
 */
class TMonitorTest {

    @Test
    void monitorOfAFrameAndCentring() throws AWTException {
        Robot robot = new Robot();
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getBounds();
        JFrame frame = new JFrame("TMonitor");
        try {
            frame.setBounds(0, 0, 300, 200);
            frame.setVisible(true);
            // Waits until the window system has applied the bounds, so the monitor is read for the
            // frame's real position.
            robot.waitForIdle();

            TMonitor monitor = TMonitor.getMonitorOf(frame);
            // Numbering starts at 1, and a single screen is expected.
            assertEquals(1, monitor.getNumber());
            assertEquals(1, monitor.getQuantity());
            assertEquals(screen.width, monitor.getWidth());
            assertEquals(screen.height, monitor.getHeight());

            TMonitor.centralize(frame);
            robot.waitForIdle();
            // The frame lands at integer halves of the free space: on a 1024 by 768 screen, the
            // 300 by 200 frame goes to (362, 284).
            assertEquals(new Point((screen.width - 300) / 2, (screen.height - 200) / 2), frame.getLocation());
        } finally {
            frame.dispose();
        }
    }
}
