/*
 * Builds the main form of a phone-number lookup, where a single StringItem shows the prompt, the
 * about text, the help text or a search result. Its commands are dispatched first by type and then
 * by label. The "输入" command switches the display to a reused MobileTextBox. That box's OK handler
 * runs a SearchMobileNo lookup, returns to this form and writes the outcome into labResult.
 */
package mobile;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class MainDisplayable extends Form implements CommandListener {
  public MainDisplayable() {
    super("手机号码定位");
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Makes this form its own listener, so commandAction receives every command. The SCREEN labels
   * added here must match the string comparisons in commandAction exactly, or that command
   * silently does nothing.
   */
  private void jbInit() throws Exception {
    labResult = new StringItem("", "选择『输入』按钮，输入要检索的手机号码");
    this.setCommandListener(this);
    this.addCommand(new Command("输入", Command.SCREEN, 0));
    this.addCommand(new Command("关于", Command.SCREEN, 1));
    this.addCommand(new Command("帮助", Command.SCREEN, 2));
    this.addCommand(new Command("退出", Command.EXIT, 3));
    this.append(labResult);
  }

  public void commandAction(Command command, Displayable displayable) {
    int CommandType = command.getCommandType();
    if (CommandType == Command.EXIT) {
      edtMobileNo = null;
      MainMIDlet.quitApp();
    }
    else if (CommandType == Command.SCREEN) {
      if (command.getLabel().equals("输入")){
        // The text box is created only once and then reused. Its text is reset to "13" on every
        // entry, so a previously typed number is not kept.
        if (edtMobileNo == null)
          edtMobileNo = new MobileTextBox(this);
        edtMobileNo.setString("13");
        Display.getDisplay(MainMIDlet.instance).setCurrent(edtMobileNo);
      }
      else if (command.getLabel().equals("关于")){
        labResult.setText("〖手机号码定位〗\n" +
                          "【作者】王明\n" +
                          "【发布】2003-12-3\n" +
                          "【大小】63k\n" +
                          "【说明】这是一个免费程序，如有问题请 Email 至 author@mail.example ，谢谢使用。");
      }
      else if (command.getLabel().equals("帮助")){
        labResult.setText("启动程序后选中『输入』，输入电话号码后按『确定』开始查询，查询过程视手机情况大约需要３－７秒；注意：在查询期间请不要重复按确定");
      }
    }
  }

  /**
   * Number-entry screen. As a static nested class it reaches the form only through the reference
   * passed to its constructor, which both its OK and Cancel handlers use to return.
   */
  static class MobileTextBox extends TextBox {
    private final MainDisplayable mainDisplayable;
    MobileTextBox(MainDisplayable mainDisplayable) {
      super("请输入手机号码", "13", 20, TextField.PHONENUMBER);
      this.mainDisplayable = mainDisplayable;
      setCommandListener(new CommandListener() {
      public void commandAction(Command c, Displayable d) {
        myCommandAction(c, d);
      }
    });
    addCommand(new Command("确定",Command.OK,0));
    addCommand(new Command("取消",Command.CANCEL,1));
    }

    public void myCommandAction(Command command, Displayable displayable) {
      int CommandType = command.getCommandType();
      if (CommandType == Command.OK) {
        // The display switches back to the form before the search, and the search then runs inside
        // this callback. Only a DoSearch return of 0 counts as success; every other code shows
        // ErrorMessage instead.
        Display.getDisplay(MainMIDlet.instance).setCurrent(mainDisplayable);
        SearchMobileNo sm = new SearchMobileNo(getString());
        if (sm.DoSearch() == 0){
          String s =  "号码：" + sm.MobileNoStr +
                      "\n省份：" + sm.Province +
                      "\n城市：" + sm.City +
                      "\n区号：" + sm.Code;
          mainDisplayable.labResult.setText(s);
        }
        else
          mainDisplayable.labResult.setText(sm.ErrorMessage);
      }
      else if (CommandType == Command.CANCEL) {
        Display.getDisplay(MainMIDlet.instance).setCurrent(mainDisplayable);
      }
    }
  }

  /**
   * Component Declarations
   */
  private MobileTextBox edtMobileNo;
  /**
   * Package-private so MobileTextBox can write search results into it directly.
   */
  StringItem labResult;
}
