/*
 * Pairs a syncTag string with a list of CurrencyListItem values, mapped by Gson to and from the
 * JSON keys syncTag and currencyItems. syncTag starts empty and the list starts as null. The list
 * can be replaced whole, keeping the caller's reference, or grown one item at a time through
 * addCurrencyItemsItem. equals, hashCode and toString all read both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetCurrencyList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Because syncTag starts empty and currencyItems starts null, a fresh instance prints "syncTag:
   * " with nothing after it, then "currencyItems: null".
   */
  @SerializedName("syncTag")
  private String syncTag = "";

  @SerializedName("currencyItems")
  private List<CurrencyListItem> currencyItems = null;

  public ResDataGetCurrencyList syncTag(String syncTag) {
    this.syncTag = syncTag;
    return this;
  }

  public String getSyncTag() {
    return syncTag;
  }

  public void setSyncTag(String syncTag) {
    this.syncTag = syncTag;
  }

  public ResDataGetCurrencyList currencyItems(List<CurrencyListItem> currencyItems) {
    this.currencyItems = currencyItems;
    return this;
  }

  /**
   * The list is created on the first add when it is still null. A list set earlier must support
   * add.
   */
  public ResDataGetCurrencyList addCurrencyItemsItem(CurrencyListItem currencyItemsItem) {
    if (this.currencyItems == null) {
      this.currencyItems = new ArrayList<CurrencyListItem>();
    }
    this.currencyItems.add(currencyItemsItem);
    return this;
  }

  public List<CurrencyListItem> getCurrencyItems() {
    return currencyItems;
  }

  public void setCurrencyItems(List<CurrencyListItem> currencyItems) {
    this.currencyItems = currencyItems;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetCurrencyList.class != o.getClass()) {
      return false;
    }
    ResDataGetCurrencyList resDataGetCurrencyList = (ResDataGetCurrencyList) o;
    // Both fields must match. An empty syncTag and a null syncTag are not equal, because
    // Objects.equals compares "" to null as false.
    return Objects.equals(this.syncTag, resDataGetCurrencyList.syncTag) &&
        Objects.equals(this.currencyItems, resDataGetCurrencyList.currencyItems);
  }

  @Override
  public int hashCode() {
    return Objects.hash(syncTag, currencyItems);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetCurrencyList {\n");
    
    sb.append("    syncTag: ").append(toIndentedString(syncTag)).append("\n");
    sb.append("    currencyItems: ").append(toIndentedString(currencyItems)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // When currencyItems holds items whose toString spans several lines, each inner line gains
    // four more spaces, so nested objects print one level deeper than this object's own fields.
    return o.toString().replace("\n", "\n    ");
  }
}
