package de.pritatia.ifi.pst.x10080133.launcher;

import com.nomagic.magicdraw.core.Application;

/** Debug version of the launcher.
 *
 */
public class DebugLauncher {
    /**
     * Launcher method to run MagicDraw. To be called on start.
     *
     * @param args Command line arguments, passed on to MagicDraw.
     */
    public static void main(final String[] args) {
        // Any exception from obtaining or starting the application is only printed here, so main
        // returns normally instead of ending with an uncaught exception.
        try {
            // Passes command line arguments to MagicDraw
            final Application app = Application.getInstance();
            // The boolean flags and null argument are passed as fixed values; args is forwarded
            // unchanged.
            app.start(true, false, false, args, null);

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
