/*
 * Holds the single int resource ID used to look up the robotomedium font.
 */
package com.velrimex.app.widget;

public final class R$font {
  public static final int robotomedium = 0x7f080001;
}
