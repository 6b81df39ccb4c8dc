/*
 * Turns text into the lowercase hexadecimal MD5 digest of its bytes, 32 characters long.
 */
package com.weldera.scroll.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HexGen {

  public static String getHex(String text)
  {
    try{
      MessageDigest md = MessageDigest.getInstance("MD5");//get MD5 hash
      // getBytes uses the platform default charset, so non-ASCII text can hash differently on
      // different platforms.
      md.update(text.getBytes());

      return convertByteToHex(md.digest());//convert byte to hex
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
      // Callers get the literal "invalid" instead of an exception.
      return "invalid";
    }
  }

  private static String convertByteToHex(byte[] byteMsg)
  {
    StringBuilder hex = new StringBuilder();

    for (int i = 0; i < byteMsg.length; i++)//convert byte to hex
    {
      // Masking with 0xff turns negative bytes positive, and adding 0x100 forces three digits so
      // substring keeps two: 0x0a gives "10a", then "0a"; -1 gives 255, "1ff", then "ff".
      hex.append( Integer.toString( ( byteMsg[i] & 0xff ) + 0x100, 16).substring( 1 ) );
    }
    return hex.toString();
  }
}
