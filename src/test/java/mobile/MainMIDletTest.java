/*
 * Drives the real MIDlet end to end in headless MicroEmulator. Each test starts it afresh and
 * keeps the MainDisplayable it shows. It then fires commands by their on-screen labels and checks
 * the form's title, its result label or which screen is current. pick finds a command among the
 * current screen's command UI, invokes it, and waits through settle before any assertion runs.
 */
package mobile;

import static org.junit.Assert.*;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Starts the real MIDlet in MicroEmulator and picks its commands as the phone's user does. */
public class MainMIDletTest {
  MainDisplayable form;

  @Before
  public void start() throws InterruptedException {
    // Loading the MIDlet with the system class loader lets the test read the same
    // MainMIDlet.instance that the emulator set.
    Headless.main(new String[] {"--usesystemclassloader", "mobile.MainMIDlet"});
    settle(display());
    // The cast holds because startApp makes a MainDisplayable current.
    form = (MainDisplayable) display().getCurrent();
  }

  DisplayAccess display() {
    // Looks the display up again on each call, through the MIDlet's static instance.
    return MIDletBridge.getMIDletAccess(MainMIDlet.instance).getDisplayAccess();
  }

  /** Waits until the phone has shown what the MIDlet made current. */
  void settle(DisplayAccess display) throws InterruptedException {
    CountDownLatch shown = new CountDownLatch(1);
    // callSerially queues the countdown behind display work already pending, so await returns once
    // earlier screen changes are handled.
    display.getDisplay().callSerially(shown::countDown);
    shown.await();
  }

  void pick(String label) throws InterruptedException {
    DisplayAccess display = display();
    Vector commands = display.getCurrentUI().getCommandsUI();
    for (int i = 0; i < commands.size(); i++) {
      Command command = ((CommandUI) commands.elementAt(i)).getCommand();
      // Labels match exactly, so the tests' labels must equal the MIDlet's.
      if (command.getLabel().equals(label)) {
        // Invokes the listener as if the user had chosen the command on the current screen.
        display.commandAction(command, display.getCurrent());
        // Skips settling once the MIDlet has been destroyed, as after 退出, since its display then
        // has nothing left to run.
        if (MIDletBridge.getMIDletContext(MainMIDlet.instance) != null)
          settle(display);
        return;
      }
    }
    // Reached only when no label matches, for example when a different screen is current.
    fail("no command " + label);
  }

  @Test
  public void startShowsFormWithHint() {
    assertEquals("手机号码定位", form.getTitle());
    assertEquals("选择『输入』按钮，输入要检索的手机号码", form.labResult.getText());
  }

  @Test
  public void lookUpShowsProvinceCityAndCode() throws InterruptedException {
    pick("输入");
    ((TextBox) display().getCurrent()).setString("13041230000");
    pick("确定");
    assertSame(form, display().getCurrent());
    assertEquals("号码：13041230000\n省份：浙江 \n城市：杭州   \n区号：0571", form.labResult.getText());
  }

  @Test
  public void aboutShowsAuthor() throws InterruptedException {
    pick("关于");
    assertTrue(form.labResult.getText().startsWith("〖手机号码定位〗\n【作者】王明"));
  }

  @Test
  public void helpShowsHowToLookUp() throws InterruptedException {
    pick("帮助");
    assertTrue(form.labResult.getText().startsWith("启动程序后选中『输入』"));
  }

  @Test
  public void inputThenCancelReturnsToForm() throws InterruptedException {
    pick("输入");
    TextBox box = (TextBox) display().getCurrent();
    // The input box starts prefilled with 13.
    assertEquals("13", box.getString());
    pick("取消");
    assertSame(form, display().getCurrent());
  }

  @Test
  public void exitEndsMidlet() throws InterruptedException {
    MainMIDlet midlet = MainMIDlet.instance;
    pick("退出");
    // After exit, the bridge's current MIDlet is no longer the one that started.
    assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
  }
}
