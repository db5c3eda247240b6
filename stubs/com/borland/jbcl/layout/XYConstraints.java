// Stand-in for JBuilder's com.borland.jbcl.layout.XYConstraints, which no package registry serves:
// only the members this program calls. A position and size for XYLayout; -1 means preferred size.
package com.borland.jbcl.layout;

public class XYConstraints
{
  int x;
  int y;
  int width;
  int height;

  public XYConstraints(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
