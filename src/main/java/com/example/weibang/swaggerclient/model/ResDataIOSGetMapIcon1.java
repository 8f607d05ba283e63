/*
 * Wraps the icons list of ResDataICONIOSGetMapIcon1 entries read from the JSON key icons, adding
 * items lazily and deriving equals, hashCode and toString from that list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ResDataIOSGetMapIcon1
 */



public class ResDataIOSGetMapIcon1 implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("icons")
  private List<ResDataICONIOSGetMapIcon1> icons = null;

  public ResDataIOSGetMapIcon1 icons(List<ResDataICONIOSGetMapIcon1> icons) {
    this.icons = icons;
    return this;
  }

  /**
   * Creates the ArrayList only when icons is null, then appends the entry at the end.
   */
  public ResDataIOSGetMapIcon1 addIconsItem(ResDataICONIOSGetMapIcon1 iconsItem) {
    if (this.icons == null) {
      this.icons = new ArrayList<ResDataICONIOSGetMapIcon1>();
    }
    this.icons.add(iconsItem);
    return this;
  }

   /**
   * Get icons
   * @return icons
  **/
  
  public List<ResDataICONIOSGetMapIcon1> getIcons() {
    return icons;
  }

  public void setIcons(List<ResDataICONIOSGetMapIcon1> icons) {
    this.icons = icons;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataIOSGetMapIcon1.class != o.getClass()) {
      return false;
    }
    ResDataIOSGetMapIcon1 resDataIOSGetMapIcon1 = (ResDataIOSGetMapIcon1) o;
    return Objects.equals(this.icons, resDataIOSGetMapIcon1.icons);
  }

  @Override
  public int hashCode() {
    return Objects.hash(icons);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataIOSGetMapIcon1 {\n");
    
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
    // Each element's own toString already indents its fields by four spaces, and replacing every
    // newline here adds four more. Inside the list, a field line such as key: k therefore sits
    // eight spaces deep, and each element's closing brace sits at four.
    return o.toString().replace("\n", "\n    ");
  }
}
