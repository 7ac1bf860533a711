/*
 * Finds the province, city and area code for a mobile number in two stages, using resource files.
 * DoSearch checks the length first. DoSearchMobileNo then scans a resource named by the number's
 * third digit for the range record covering digits five to seven, and returns a city index.
 * DoSearchCity uses that index to read a fixed 20-byte record from resource "c". Results and error
 * text are left in the instance fields, so callers construct the object, call DoSearch once and
 * then read those fields.
 */
package mobile;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

public class SearchMobileNo {
  String MobileNoStr;
  public String Province;
  String City;
  String Code;
  String ErrorMessage;

  // 数据文件中的起始偏移，按号码第3、4位数字索引
  private static final short OffSize[] = {
  // ０　　　１　　　２　　　３　　　４　　　５　　　６　　　７　　　８　　　９
     0,  1340,  2936,  4404,  5944,  7360,  8028,  8768,  9284, 11092,
     0,    28,  1644,  2600,  4264,  4596,  6168,  7144,  8724,  9888,
     0,     0,     0,     0,     0,     0,     0,     0,     0,     0,
     0,  2292,  3568,  5584,  7180,  8616, 10328, 10340, 10340, 10352,
     0,     0,     0,     0,     0,     0,     0,     0,     0,     0,
     0,  2256,  3888,  4092,  4328,  4488,  5060,  5400,  5740,  6080,
     0,  2060,  4212,  6312,  7296,  9208, 10892, 12240, 13556, 14564,
     0,  2368,  2372,  2392,  2396,  2524,  2540,  2560,  2612,  2636,
     0,  1780,  2080,  2384,  2908,  3372,  3776,  4260,  4572,  4828,
     0,  2512,  2740,  3224,  3772,  4372,  4872,  5256,  5672,  6240
  };

  /**
   * SearchMobileNo：
   *
   * @param MobileNo String: 手机号码
   */
  public SearchMobileNo(String MobileNo) {
    SetMobileNo(MobileNo);
  }

  /**
   * SetMobileNo：
   *
   * @param MobileNo String: 手机号码
   */
  public void SetMobileNo(String MobileNo) {
    MobileNoStr = MobileNo;
    Province = "";
    City = "";
    ErrorMessage = "";
  }

  /**
   * DoSearch：
   *
   * @return int: 非 0 代表不成功
   */
  public int DoSearch() {
    // Characters at positions 2 to 6 are parsed below, so shorter input returns code 1 before any
    // parsing happens.
    if (MobileNoStr.length() < 7){
      ErrorMessage = "至少要有７位手机号码才能定位";
      return 1;
    }
    // Return codes are 0 found, 1 too short, 2 no covering record, 3 stream ended early, and 4 any
    // other failure, including a non-digit in a parsed position.
    int result = 1;
    try {
      int Offset = DoSearchMobileNo();
      if (Offset >= 0){
        DoSearchCity(Offset);
        result = 0;
      }
      else {
        ErrorMessage = "没有找到该手机号码";
        result = 2;
      }
    }
    catch (EOFException ex) {
      ErrorMessage = "没有找到该手机号码";
      result = 3;
    }
    catch (Exception ex) {
      ErrorMessage = "数据检索出错";
      result = 4;
    }
    return result;
  }

  private int DoSearchMobileNo() throws Exception{
    // Example: for "1381234" the resource is "8", the table index is 81 so OffSize[81] = 1780
    // bytes are skipped, and the value searched for is 123.
    String FileName    = MobileNoStr.substring(2, 3);
    int    OffSet      = Integer.parseInt(MobileNoStr.substring(2, 4));
    int    MobileNo    = Integer.parseInt(MobileNoStr.substring(4, 7));
    int    result      = -1;
    byte[] Buffer      = new byte[4];
    InputStream is = getClass().getResourceAsStream(FileName);
    if (is != null){
      try {
        is.skip(OffSize[OffSet]);
        // 每条记录4字节：号段起始(12位)、号段结束(10位)、城市索引(10位)
        while (is.read(Buffer) > 0){
          // Java bytes are signed, so each one is moved into 0..255 before the bits are assembled;
          // otherwise sign extension would corrupt the shifted fields.
          int byte1 = Buffer[1];
          if (byte1 < 0)
            byte1+= 256;
          int byte2 = Buffer[2];
          if (byte2 < 0)
            byte2+= 256;
          // Example: the bytes 0x01 0x23 0x45 0x67 give end = (3 << 6) | 17 = 209, start = (1 <<
          // 4) | 2 = 18 and index = (1 << 8) | 103 = 359.
          int rangeEnd = (byte1 & 15) << 6 | (byte2 >> 2);
          // The first record whose end reaches the number decides the result. If that record's
          // start is above the number, the number falls in a gap and -1 is returned.
          if (rangeEnd >= MobileNo){
            int value = Buffer[0];
            if (value < 0)
              value+= 256;
            value = value << 4 | (byte1 >> 4);
            if (value <= MobileNo){
              value = Buffer[3];
              if (value < 0)
                value+= 256;
              result = (byte2 & 3) << 8 | value;
            }
            break;
          }
        }
      }
      finally {
        is.close();
      }
    }
    return result;
  }

  private void DoSearchCity(int Offset) throws Exception{
    InputStream isCity = getClass().getResourceAsStream("c");
    DataInputStream disCity = new DataInputStream(isCity);
    
    char[]        buffer    = new char[8];
    byte[]        other     = new byte[4];

    // Each city record is 20 bytes: eight 2-byte big-endian chars read with readChar, then four
    // code bytes. Index 359 therefore skips 7180 bytes.
    disCity.skipBytes(20 * Offset);
    for (int i = 0; i < 8; i++)
      buffer[i] = disCity.readChar();
    disCity.read(other);

    // The first three chars are the province and the next five are the city. Code is built from
    // the four bytes using the platform default encoding.
    Province = new String(buffer, 0, 3);
    City     = new String(buffer, 3, 5);
    Code     = new String(other);
    disCity.close();
  }

}
