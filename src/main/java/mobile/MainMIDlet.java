/*
 * Shows a new MainDisplayable on start, and lets the static quitApp end the running MIDlet.
 */
package mobile;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMIDlet extends MIDlet {
  /**
   * Set by the constructor, so quitApp works only once an instance exists.
   */
  static MainMIDlet instance;

  public MainMIDlet() {
    instance = this;
  }

  public void startApp() {
    Display.getDisplay(this).setCurrent(new MainDisplayable());
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
  }

  public static void quitApp() {
    instance.destroyApp(true);
    instance.notifyDestroyed();
  }
}
