/*
 * Holds a list of HashTable entries read from the "selects" JSON key. That list alone decides
 * equals, hashCode and toString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 对象选项
 */
public class SelectRuleObject implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Null when the key is absent; callers must check for null before reading entries.
   */
  @SerializedName("selects")
  private List<HashTable> selects = null;

  public List<HashTable> getSelects() {
    return selects;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || SelectRuleObject.class != o.getClass()) {
      return false;
    }
    SelectRuleObject selectRuleObject = (SelectRuleObject) o;
    // Comparison works element by element and in order, using HashTable's own equals.
    return Objects.equals(this.selects, selectRuleObject.selects);
  }

  @Override
  public int hashCode() {
    // Depends on the order of the elements, so the same entries in another order give a different
    // hash.
    return Objects.hash(selects);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SelectRuleObject {\n");
    sb.append("    selects: ").append(toIndentedString(selects)).append("\n");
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
    // Returns "null" for a missing list and indents the text of each later line.
    return o.toString().replace("\n", "\n    ");
  }

}
