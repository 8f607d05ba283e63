/*
 * Response envelope pairing a clientCmdId string with a ResDataGetCurrencyList payload, both
 * mapped by Gson from JSON keys of the same names. clientCmdId has no setter, so it arrives
 * through deserialization, while data can also be replaced with setData. Equality, the hash and
 * the text form cover both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetCurrencyList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Set only from the "clientCmdId" JSON key, as this class offers no setter for it.
   */
  @SerializedName("clientCmdId")
  private String clientCmdId = null;

  @SerializedName("data")
  private ResDataGetCurrencyList data = null;

  public String getClientCmdId() {
    return clientCmdId;
  }

  public ResDataGetCurrencyList getData() {
    return data;
  }

  public void setData(ResDataGetCurrencyList data) {
    this.data = data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResBodyGetCurrencyList.class != o.getClass()) {
      return false;
    }
    ResBodyGetCurrencyList resBodyGetCurrencyList = (ResBodyGetCurrencyList) o;
    // Both fields must match under null-safe comparison; the payload's own equals decides the data
    // part.
    return Objects.equals(this.clientCmdId, resBodyGetCurrencyList.clientCmdId) &&
        Objects.equals(this.data, resBodyGetCurrencyList.data);
  }

  @Override
  public int hashCode() {
    // With both fields null the hash is 961: 31*1+0 = 31, then 31*31+0.
    return Objects.hash(clientCmdId, data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResBodyGetCurrencyList {\n");
    // A missing clientCmdId prints as null rather than throwing.
    sb.append("    clientCmdId: ").append(toIndentedString(clientCmdId)).append("\n");
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }

}
