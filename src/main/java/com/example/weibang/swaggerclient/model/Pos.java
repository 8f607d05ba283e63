/*
 * Gson-mapped location made of an address title, an address, a list of Double values under "gps",
 * a city id and a city name, each read from a snake_case JSON key. Title, address and gps have
 * setters; city id and city name have only getters, so those two are filled during
 * deserialization. All five fields take part in equality, hashing and the multi-line text form.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 位置
 */
public class Pos implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * The JSON key is "address_title" while the Java field is addressTitle; renaming the field
   * leaves the mapping intact, changing the annotation string does not.
   */
  @SerializedName("address_title")
  private String addressTitle = null;

  @SerializedName("address")
  private String address = null;

  /**
   * 经纬度
   */
  @SerializedName("gps")
  private List<Double> gps = null;

  @SerializedName("city_id")
  private String cityId = null;

  @SerializedName("city_name")
  private String cityName = null;

  public String getAddressTitle() {
    return addressTitle;
  }

  public void setAddressTitle(String addressTitle) {
    this.addressTitle = addressTitle;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  /**
   * 经纬度
   * @return gps
   */
  public List<Double> getGps() {
    return gps;
  }

  public void setGps(List<Double> gps) {
    // Keeps the caller's list reference and checks neither the list size nor the element values.
    this.gps = gps;
  }

  public String getCityId() {
    return cityId;
  }

  public String getCityName() {
    return cityName;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || Pos.class != o.getClass()) {
      return false;
    }
    Pos pos = (Pos) o;
    // Fields are compared with null-safe equality; gps matches only when both lists hold equal
    // numbers in the same order.
    return Objects.equals(this.addressTitle, pos.addressTitle) &&
        Objects.equals(this.address, pos.address) &&
        Objects.equals(this.gps, pos.gps) &&
        Objects.equals(this.cityId, pos.cityId) &&
        Objects.equals(this.cityName, pos.cityName);
  }

  @Override
  public int hashCode() {
    // Five-field hash; with every field null it is 1 multiplied by 31 five times, 28629151.
    return Objects.hash(addressTitle, address, gps, cityId, cityName);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Pos {\n");
    sb.append("    addressTitle: ").append(toIndentedString(addressTitle)).append("\n");
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    // The gps list prints in its bracketed list form, for example [1.0, 2.0].
    sb.append("    gps: ").append(toIndentedString(gps)).append("\n");
    sb.append("    cityId: ").append(toIndentedString(cityId)).append("\n");
    sb.append("    cityName: ").append(toIndentedString(cityName)).append("\n");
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
