package s.lib;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Classe para auxiliar a nogociar com m俊tiplos monitores
 */
public class TMonitor {

    /**
     * Rectangle do tamanho do monitor, incluindo area da barra de tarefas
     */
    private final Rectangle _fullSize;

    /**
     * Margens reservadas para a barra de tarefas
     *
     * @see Toolkit#getScreenInsets(GraphicsConfiguration)
     */
    private final Insets _taskBar;

    /**
     * ID do monitor. Este esta com +1 do valor no array
     */
    private final int _number;

    /**
     * Quantidade total de monitores para refer麩cia
     */
    private final int _quantity;

    /**
     * Devolve o monitor baseado no centro de uma tela
     *
     * @param frame_
     * @return o monitor que contem o centro da tela, ou o monitor padrao
     */
    public static TMonitor getMonitorOf(Window frame_) {
        Point location = frame_.getLocation();
        Rectangle size = frame_.getBounds();
        // The window center decides the monitor. A 400x300 window at (1900, 100) has its center at
        // (2100, 250), which is on a second screen starting at x = 1920.
        int centerX = location.x + size.width / 2;
        int centerY = location.y + size.height / 2;
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] devices = environment.getScreenDevices();
        for (int i = 0; i < devices.length; i++) {
            GraphicsDevice currentMonitor = devices[i];
            GraphicsConfiguration[] configurations = currentMonitor.getConfigurations();
            for (GraphicsConfiguration curGc : configurations) {
                Rectangle fullSize = curGc.getBounds();
                // Both edges are inclusive, so a center exactly on a shared border matches the
                // device listed first.
                boolean centeredX = centerX >= fullSize.x
                        && centerX <= fullSize.x + fullSize.width;
                boolean centeredY = centerY >= fullSize.y
                        && centerY <= fullSize.y + fullSize.height;
                if (centeredX && centeredY) {
                    Insets taskBar = Toolkit.getDefaultToolkit().getScreenInsets(frame_.getGraphicsConfiguration());
                    // i is zero-based; the constructor stores it plus 1.
                    return new TMonitor(fullSize, taskBar, i, devices.length);
                }
            }
        }
        // Used when the center lies on no screen. The result then reports monitor number 1 and the
        // default device's bounds.
        GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        GraphicsConfiguration defaultConfiguration = gd.getDefaultConfiguration();
        Rectangle defaultDisplay = defaultConfiguration.getBounds();
        Insets defaultTaskBar = Toolkit.getDefaultToolkit().getScreenInsets(defaultConfiguration);
        return new TMonitor(defaultDisplay, defaultTaskBar, 0, devices.length);
    }

    /**
     * Centraliza a janela no monitor em que ela se encontra
     *
     * @param frame_
     */
    public static void centralize(Window frame_) {
        TMonitor monitor = getMonitorOf(frame_);
        int mLeft = monitor.getLeft();
        int mTop = monitor.getTop();
        int mWidth = monitor.getWidth();
        int mHeight = monitor.getHeight();
        int fWidth = frame_.getWidth();
        int fHeight = frame_.getHeight();

        // Centers within the usable area, with insets removed. For a monitor at left 0, width
        // 1920, left inset 40 and an 800-wide window: usable left is 40 and width 1880, so the
        // center is 980 and x = 580. A window larger than the area gets a position left of or
        // above that area.
        int mCenterW = mLeft + (mWidth / 2);
        int mCenterH = mTop + (mHeight / 2);
        frame_.setLocation(mCenterW - (fWidth / 2), mCenterH - (fHeight / 2));

    }

    @Override
    public String toString() {
        return "TMonitor " + _number + "/" + _quantity + " {left=" + getLeft() + ", top=" + getTop() + ", width=" + getWidth() + ", height=" + getHeight() + "}";
    }

    private TMonitor(Rectangle fullSize_, Insets taskBar_, int number_, int quantity_) {
        _fullSize = fullSize_;
        _taskBar = taskBar_;
        // Stored 1-based for display, e.g. "TMonitor 2/3".
        _number = number_ + 1;
        _quantity = quantity_;
    }

    public int getNumber() {
        return _number;
    }

    public int getQuantity() {
        return _quantity;
    }

    // M俦ODOS IGUAIS DO RECTANGLE - Digo, muito parecidos.
    public int getLeft() {
        return getLeft(false);
    }

    public int getLeft(boolean includeTaskBar_) {
        // true returns the raw screen edge. false, the default, shifts past the inset on that
        // side.
        return _fullSize.x + (includeTaskBar_ ? 0 : _taskBar.left);
    }

    public int getTop() {
        return getTop(false);
    }

    public int getTop(boolean includeTaskBar_) {
        return _fullSize.y + (includeTaskBar_ ? 0 : _taskBar.top);
    }

    public int getWidth() {
        return getWidth(false);
    }

    public int getWidth(boolean includeTaskBar_) {
        // Both side insets are subtracted: a 1080-high screen with a 40-pixel bottom inset gives
        // height 1040.
        return _fullSize.width - (includeTaskBar_ ? 0 : _taskBar.left + _taskBar.right);
    }

    public int getHeight() {
        return getHeight(false);
    }

    public int getHeight(boolean includeTaskBar_) {
        return _fullSize.height - (includeTaskBar_ ? 0 : _taskBar.top + _taskBar.bottom);
    }

}
