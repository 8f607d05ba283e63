/*
 * Groups map icons into one list read from the "icons" JSON key. Each element is a
 * ResDataICONIOSGetMapIcon, so comparing two lists falls back to that class's four-field equals,
 * element by element and in order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 地图图标列表
 */
public class ResDataIOSGetMapIcon implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Null when the key is absent, not an empty list.
   */
  @SerializedName("icons")
  private List<ResDataICONIOSGetMapIcon> icons = null;

  public List<ResDataICONIOSGetMapIcon> getIcons() {
    return icons;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataIOSGetMapIcon.class != o.getClass()) {
      return false;
    }
    ResDataIOSGetMapIcon resDataIOSGetMapIcon = (ResDataIOSGetMapIcon) o;
    // The lists must have the same length and equal elements at every position to match.
    return Objects.equals(this.icons, resDataIOSGetMapIcon.icons);
  }

  @Override
  public int hashCode() {
    return Objects.hash(icons);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataIOSGetMapIcon {\n");
    // Each icon prints over several lines; the helper indents them so the nested blocks line up
    // under this label.
    sb.append("    icons: ").append(toIndentedString(icons)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Prefixes every continued line with four spaces, and returns "null" for a missing list.
    return o.toString().replace("\n", "\n    ");
  }

}
