// Stand-in for JBuilder's com.borland.jbcl.layout.XYLayout, which no package registry serves: only
// the members this program calls. Places each component at its XYConstraints, inside the insets.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class XYLayout implements LayoutManager2
{
  int width = -1;
  int height = -1;
  Map<Component, XYConstraints> constraints = new HashMap<Component, XYConstraints>();

  public void setWidth(int width)
  {
    this.width = width;
  }

  public void setHeight(int height)
  {
    this.height = height;
  }

  public void addLayoutComponent(Component comp, Object constr)
  {
    constraints.put(comp, (XYConstraints)constr);
  }

  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
    constraints.remove(comp);
  }

  // The component's bounds: its constraints, with -1 taking the preferred width or height
  Dimension getSize(Component comp, XYConstraints xyc)
  {
    Dimension pref = comp.getPreferredSize();
    return new Dimension(xyc.width == -1 ? pref.width : xyc.width, xyc.height == -1 ? pref.height : xyc.height);
  }

  public void layoutContainer(Container parent)
  {
    Insets insets = parent.getInsets();
    for (Component comp : parent.getComponents())
    {
      XYConstraints xyc = constraints.get(comp);
      if (xyc != null)
      {
        Dimension size = getSize(comp, xyc);
        comp.setBounds(insets.left + xyc.x, insets.top + xyc.y, size.width, size.height);
      }
    }
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    Insets insets = parent.getInsets();
    Dimension extent = new Dimension(0, 0);
    for (Component comp : parent.getComponents())
    {
      XYConstraints xyc = constraints.get(comp);
      if (xyc != null)
      {
        Dimension size = getSize(comp, xyc);
        extent.width = Math.max(extent.width, xyc.x + size.width);
        extent.height = Math.max(extent.height, xyc.y + size.height);
      }
    }
    return new Dimension((width > 0 ? width : extent.width) + insets.left + insets.right, (height > 0 ? height : extent.height) + insets.top + insets.bottom);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return preferredLayoutSize(parent);
  }

  public Dimension maximumLayoutSize(Container parent)
  {
    return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
  }

  public float getLayoutAlignmentX(Container parent)
  {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container parent)
  {
    return 0.5f;
  }

  public void invalidateLayout(Container parent)
  {
  }
}
