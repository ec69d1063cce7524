package com.sm.utils;

public class StringPad {
  /**
   * Left pad a String with a specified character.
   */
    public static String padLeft(String str, int size, char ch)
    {
        // Adds one character per pass. Strings already at or over size come back unchanged and are
        // never cut. A null str throws NullPointerException.
        while (str.length() < size) {
            str = ch + str;
        }
        return str;
    }

  /**
   * Right pad a String with a specified character.
   */
    public static String padRight(String str, int size, char ch)
    {
        while (str.length() < size) {
            str = str + ch;

        }
        return str;
    }

  public static void main(String[] args)
  {
        String str = "Hello";
        System.out.println(padLeft(str, 10, '*'));//*****Hello
        System.out.println(padRight(str, 10, '*'));//Hello*****
  }
}
