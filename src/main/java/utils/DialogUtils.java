/*
 * Static wrapper over JOptionPane.showMessageDialog, which blocks until the dialog is closed and
 * throws HeadlessException when no display exists.
 */
package utils;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows messages to the person using the program.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
        JOptionPane.showMessageDialog(parent, message, title, messageType);
    }

}
