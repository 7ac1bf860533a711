/*
 * Checks the error code and message SearchMobileNo gives for a number that is too short (1), for
 * numbers that are not found (2) and for a non-digit character (4).
 */
package mobile;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SearchMobileNoTest {
  void assertFails(String number, int code, String message) {
    SearchMobileNo sm = new SearchMobileNo(number);
    assertEquals(code, sm.DoSearch());
    assertEquals(message, sm.ErrorMessage);
  }

  @Test
  public void errorPaths() {
    assertFails("139057", 1, "至少要有７位手机号码才能定位");
    assertFails("1390571", 2, "没有找到该手机号码");
    assertFails("1321234", 2, "没有找到该手机号码");
    assertFails("13*1234", 4, "数据检索出错");
  }
}
