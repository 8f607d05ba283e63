/*
 * Gson-mapped pair of strings read from the JSON keys "key" and "value". Only getters exist, so
 * both fields are filled through deserialization. Equality, the hash and the text form all use
 * both strings.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 键值对
 */
public class HashTable implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("key")
  private String key = null;

  @SerializedName("value")
  private String value = null;

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || HashTable.class != o.getClass()) {
      return false;
    }
    HashTable hashTable = (HashTable) o;
    // Null-safe comparison of key and value, so an entry with both null equals another entry with
    // both null.
    return Objects.equals(this.key, hashTable.key) &&
        Objects.equals(this.value, hashTable.value);
  }

  @Override
  public int hashCode() {
    // Folds key then value: for key "a" (hash 97) and a null value, 31+97 = 128, then 128*31+0 =
    // 3968.
    return Objects.hash(key, value);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class HashTable {\n");
    // A missing key prints as null rather than throwing.
    sb.append("    key: ").append(toIndentedString(key)).append("\n");
    sb.append("    value: ").append(toIndentedString(value)).append("\n");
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
