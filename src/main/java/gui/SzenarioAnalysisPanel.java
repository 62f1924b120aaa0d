package gui;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel containing actual object drawing (i.e. background) of main window
 */
public class SzenarioAnalysisPanel extends JPanel {
    
    /** Background image, loaded once in the constructor and drawn on every repaint */
    private BufferedImage background;
    
    /** Filename of GUI background picture in application jar. Used with
     * <code>getClass().getResource(backgroundFilename)</code> */
    private final String backgroundFilename = "/gui/background.jpg";

    /**
     * Construct panel and load background image to be used for GUI
     * @see #paintComponent(Graphics)
     */
    public SzenarioAnalysisPanel() {
        try {
            // The image must be on the classpath. If it is not, getResource returns null, and
            // ImageIO.read rejects that with an unchecked exception that this catch does not
            // handle.
            background = ImageIO.read(getClass().getResource(backgroundFilename));
        } catch (IOException e) {
            // After an IOException the background stays null, and the panel is still created.
            JOptionPane.showMessageDialog(new JFrame(), "Error while reading background file: "+e.getMessage(), "GUI Error", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }
    
    /**
     * Call Swing paintComponent function and draw background picture
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    protected void paintComponent(Graphics g) {
        // The superclass paints the panel's own background first. The image is then drawn unscaled
        // at the top-left corner, and child components are painted over it afterwards.
        super.paintComponent(g);
        g.drawImage(background, 0, 0, this);
    }
    
}
