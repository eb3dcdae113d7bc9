package com.ibm.p2v.csdml.util;

/**
 * Escapes text written inside XML element content or double-quoted attributes.
 */
public class XMLEscapeChars {

  /**
   * Replaces &, <, >, " and ' with their predefined XML entities, so that the
   * written document parses back to the same text.
   */
  public static String escapeString(String inString) {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < inString.length(); i++) {
          char c = inString.charAt(i);
          switch (c) {
          case '&':
              buf.append("&amp;");
              break;
          case '<':
              buf.append("&lt;");
              break;
          case '>':
              buf.append("&gt;");
              break;
          case '"':
              buf.append("&quot;");
              break;
          case '\'':
              buf.append("&apos;");
              break;
          default:
              buf.append(c);
          }
      }
      return buf.toString();
  }

}
