/*
 * Holds one map-service search reply as Gson reads it: each field is filled from the JSON key in
 * its SerializedName, and only syncTag also has a chained setter. equals, hashCode and toString
 * all cover the same five fields, so two replies with the same content compare equal and hash
 * alike.
 */
package com.youth.weibang.swagger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 地图服务搜索结果
 */
public class ResDataSearchMapServicesCollection390 implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("sync_tag")
  private String syncTag = null;

  @SerializedName("show_map_type")
  private String showMapType = null;

  /**
   * 非 0 时清除原有结果
   */
  @SerializedName("clear_old_all")
  private Integer clearOldAll = 0;

  /**
   * Typed as Object, so Gson fills it with its generic form of whatever JSON arrives (for example
   * a map or a list), and equality on this field follows that form's own equals.
   */
  @SerializedName("custom_view_info")
  private Object customViewInfo = null;

  @SerializedName("map_services")
  private List<MapServiceDef> mapServices = null;

  /**
   * Returns this so further calls can be chained.
   */
  public ResDataSearchMapServicesCollection390 syncTag(String syncTag) {
    this.syncTag = syncTag;
    return this;
  }

  public String getSyncTag() {
    return syncTag;
  }

  public String getShowMapType() {
    return showMapType;
  }

  /**
   * 非 0 时清除原有结果
   * @return clearOldAll
   */
  public Integer getClearOldAll() {
    return clearOldAll;
  }

  public Object getCustomViewInfo() {
    return customViewInfo;
  }

  public List<MapServiceDef> getMapServices() {
    return mapServices;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact classes rather than using instanceof, so an instance of a subclass is never
    // equal to this one, even with the same fields.
    if (o == null || ResDataSearchMapServicesCollection390.class != o.getClass()) {
      return false;
    }
    ResDataSearchMapServicesCollection390 resDataSearchMapServicesCollection390 = (ResDataSearchMapServicesCollection390) o;
    return Objects.equals(this.syncTag, resDataSearchMapServicesCollection390.syncTag) &&
        Objects.equals(this.showMapType, resDataSearchMapServicesCollection390.showMapType) &&
        Objects.equals(this.clearOldAll, resDataSearchMapServicesCollection390.clearOldAll) &&
        Objects.equals(this.customViewInfo, resDataSearchMapServicesCollection390.customViewInfo) &&
        Objects.equals(this.mapServices, resDataSearchMapServicesCollection390.mapServices);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal objects always get equal hashes.
    return Objects.hash(syncTag, showMapType, clearOldAll, customViewInfo, mapServices);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataSearchMapServicesCollection390 {\n");
    sb.append("    syncTag: ").append(toIndentedString(syncTag)).append("\n");
    sb.append("    showMapType: ").append(toIndentedString(showMapType)).append("\n");
    sb.append("    clearOldAll: ").append(toIndentedString(clearOldAll)).append("\n");
    sb.append("    customViewInfo: ").append(toIndentedString(customViewInfo)).append("\n");
    sb.append("    mapServices: ").append(toIndentedString(mapServices)).append("\n");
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
    // Indents every line after the first by four spaces so a nested object's multi-line text lines
    // up under its field name; for example "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
