/*
 * Describes a URL entry as a Gson-mapped bean. @SerializedName binds each field to its JSON key:
 * url_type, out_url, url_title, http_headers and url_postfix are snake_case, while the rest keep
 * their camelCase names, and the field initializers give the values kept when a key is missing.
 * Three lists start as null and are created on first use by addHttpHeadersItem, addUrlPostfixItem
 * and addMenuItem. Every mapped field has a getter, a setter and a same-named chaining method that
 * returns this, and equals, hashCode and toString cover the same 14 fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * UrlDetail - url详情
 */

public class UrlDetail implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * The wire key comes from the annotation string, not the Java name, so renaming a field leaves
   * the JSON unchanged while changing the annotation string changes the key.
   */
  @SerializedName("url")
  private String url = "";

  /**
   * Url方式，默认 JsUrl
   */
  @SerializedName("url_type")
  private String urlType = "JsUrl";

  /**
   * Java name outUrl, JSON key out_url; it starts as an empty string like url and urlTitle.
   */
  @SerializedName("out_url")
  private String outUrl = "";

  @SerializedName("url_title")
  private String urlTitle = "";

  /**
   * Null until assigned; addHttpHeadersItem creates the ArrayList on its first call. This list is
   * a separate value from the single headers string, and each is compared and printed on its own.
   */
  @SerializedName("http_headers")
  private List<String> httpHeaders = null;

  /**
   * Same lazy pattern as httpHeaders, filled by addUrlPostfixItem.
   */
  @SerializedName("url_postfix")
  private List<String> urlPostfix = null;

  /**
   * 是否全屏
   */
  @SerializedName("fullScreen")
  private Integer fullScreen = 0;

  /**
   * 是否显示返回按钮
   */
  @SerializedName("showBackBtn")
  private Integer showBackBtn = 1;

  /**
   * 是否显示关闭按钮
   */
  @SerializedName("showCloseBtn")
  private Integer showCloseBtn = 1;

  /**
   * 是否服务端控制该UrlDetail实体
   */
  @SerializedName("isServerControl")
  private Integer isServerControl = 0;

  /**
   * 是否分享当前url
   */
  @SerializedName("isShareCurrentUrl")
  private Integer isShareCurrentUrl = 0;

  /**
   * menu 列表
   */
  @SerializedName("menu")
  private List<WebViewTopMenuItem> menu = null;

  /**
   * 是否需要清除缓存
   */
  @SerializedName("clearCache")
  private Integer clearCache = 0;

  /**
   * Starts as null, unlike the other String fields, which start as empty strings or JsUrl, so
   * getHeaders can return null on a fresh object.
   */
  @SerializedName("headers")
  private String headers = null;


  /**
   * Appends to httpHeaders and creates an ArrayList when the field is null. After
   * httpHeaders(list) or setHttpHeaders(list), it appends to the caller's list itself, which
   * throws for a list that rejects add.
   */
  public UrlDetail addHttpHeadersItem(String httpHeadersItem) {
    if (this.httpHeaders == null) {
      this.httpHeaders = new ArrayList<>();
    }
    this.httpHeaders.add(httpHeadersItem);
    return this;
  }


  /**
   * Same lazy creation for menu. The item is held by reference, so equals and hashCode of this
   * object then depend on that item's own equals and hashCode.
   */
  public UrlDetail addMenuItem(WebViewTopMenuItem menuItem) {
    if (this.menu == null) {
      this.menu = new ArrayList<>();
    }
    this.menu.add(menuItem);
    return this;
  }


  /**
   * Same lazy creation for urlPostfix; items keep insertion order, which matters for equals.
   */
  public UrlDetail addUrlPostfixItem(String urlPostfixItem) {
    if (this.urlPostfix == null) {
      this.urlPostfix = new ArrayList<>();
    }
    this.urlPostfix.add(urlPostfixItem);
    return this;
  }


  /**
   * Chaining setter: it assigns and returns this, e.g. new
   * UrlDetail().url(u).fullScreen(1).clearCache(1).
   */
  public UrlDetail clearCache(Integer clearCache) {
    this.clearCache = clearCache;
    return this;
  }

   /**
   * Get clearCache
   * @return clearCache
  **/

  public Integer getClearCache() {
    return clearCache;
  }


  public void setClearCache(Integer clearCache) {
    this.clearCache = clearCache;
  }


  public UrlDetail fullScreen(Integer fullScreen) {
    this.fullScreen = fullScreen;
    return this;
  }

   /**
   * Get fullScreen
   * @return fullScreen
  **/

  public Integer getFullScreen() {
    return fullScreen;
  }


  public void setFullScreen(Integer fullScreen) {
    this.fullScreen = fullScreen;
  }

   /**
   * Get headers
   * @return headers
  **/

  public String getHeaders() {
    return headers;
  }


  public void setHeaders(String headers) {
    this.headers = headers;
  }


  public UrlDetail headers(String headers) {
    this.headers = headers;
    return this;
  }

   /**
   * Get httpHeaders
   * @return httpHeaders
  **/

  public List<String> getHttpHeaders() {
    return httpHeaders;
  }


  public void setHttpHeaders(List<String> httpHeaders) {
    this.httpHeaders = httpHeaders;
  }


  public UrlDetail httpHeaders(List<String> httpHeaders) {
    this.httpHeaders = httpHeaders;
    return this;
  }

  /**
   * Get isServerControl
   * @return isServerControl
  **/

  public Integer getIsServerControl() {
    return isServerControl;
  }


  public void setIsServerControl(Integer isServerControl) {
    this.isServerControl = isServerControl;
  }


  public UrlDetail isServerControl(Integer isServerControl) {
    this.isServerControl = isServerControl;
    return this;
  }

   /**
   * Get isShareCurrentUrl
   * @return isShareCurrentUrl
  **/

  public Integer getIsShareCurrentUrl() {
    return isShareCurrentUrl;
  }


  public void setIsShareCurrentUrl(Integer isShareCurrentUrl) {
    this.isShareCurrentUrl = isShareCurrentUrl;
  }


  public UrlDetail isShareCurrentUrl(Integer isShareCurrentUrl) {
    this.isShareCurrentUrl = isShareCurrentUrl;
    return this;
  }

   /**
   * Get menu
   * @return menu
  **/

  public List<WebViewTopMenuItem> getMenu() {
    return menu;
  }


  public void setMenu(List<WebViewTopMenuItem> menu) {
    this.menu = menu;
  }


  public UrlDetail menu(List<WebViewTopMenuItem> menu) {
    this.menu = menu;
    return this;
  }

   /**
   * Get outUrl
   * @return outUrl
   **/

  public String getOutUrl() {
    return outUrl;
  }


  public void setOutUrl(String outUrl) {
    this.outUrl = outUrl;
  }


  public UrlDetail outUrl(String outUrl) {
    this.outUrl = outUrl;
    return this;
  }

   /**
   * 是否显示返回按钮
   * @return showBackBtn
  **/

  public Integer getShowBackBtn() {
    return showBackBtn;
  }


  public void setShowBackBtn(Integer showBackBtn) {
    this.showBackBtn = showBackBtn;
  }


  public UrlDetail showBackBtn(Integer showBackBtn) {
    this.showBackBtn = showBackBtn;
    return this;
  }

   /**
   * Get showCloseBtn
   * @return showCloseBtn
  **/

  public Integer getShowCloseBtn() {
    return showCloseBtn;
  }


  public void setShowCloseBtn(Integer showCloseBtn) {
    this.showCloseBtn = showCloseBtn;
  }


  public UrlDetail showCloseBtn(Integer showCloseBtn) {
    this.showCloseBtn = showCloseBtn;
    return this;
  }

   /**
   * Get url
   * @return url
  **/

  public String getUrl() {
    return url;
  }


  public void setUrl(String url) {
    this.url = url;
  }


  public UrlDetail url(String url) {
    this.url = url;
    return this;
  }

   /**
   * url_postfix
   * @return urlPostfix
  **/

  public List<String> getUrlPostfix() {
    return urlPostfix;
  }


  public void setUrlPostfix(List<String> urlPostfix) {
    this.urlPostfix = urlPostfix;
  }


  public UrlDetail urlPostfix(List<String> urlPostfix) {
    this.urlPostfix = urlPostfix;
    return this;
  }

   /**
   * Get urlTitle
   * @return urlTitle
  **/

  public String getUrlTitle() {
    return urlTitle;
  }


  public void setUrlTitle(String urlTitle) {
    this.urlTitle = urlTitle;
  }


  public UrlDetail urlTitle(String urlTitle) {
    this.urlTitle = urlTitle;
    return this;
  }

   /**
   * Url方式
   * @return urlType
  **/

  public String getUrlType() {
    return urlType;
  }


  public void setUrlType(String urlType) {
    this.urlType = urlType;
  }


  public UrlDetail urlType(String urlType) {
    this.urlType = urlType;
    return this;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match, so a subclass instance never compares equal.
    if (o == null || UrlDetail.class != o.getClass()) {
      return false;
    }
    UrlDetail urlDetail = (UrlDetail) o;
    // Compares all 14 fields with Objects.equals. List fields compare element by element in order,
    // and a null list is not equal to an empty one.
    return Objects.equals(this.url, urlDetail.url) &&
        Objects.equals(this.urlType, urlDetail.urlType) &&
        Objects.equals(this.outUrl, urlDetail.outUrl) &&
        Objects.equals(this.urlTitle, urlDetail.urlTitle) &&
        Objects.equals(this.httpHeaders, urlDetail.httpHeaders) &&
        Objects.equals(this.urlPostfix, urlDetail.urlPostfix) &&
        Objects.equals(this.fullScreen, urlDetail.fullScreen) &&
        Objects.equals(this.showBackBtn, urlDetail.showBackBtn) &&
        Objects.equals(this.showCloseBtn, urlDetail.showCloseBtn) &&
        Objects.equals(this.isServerControl, urlDetail.isServerControl) &&
        Objects.equals(this.isShareCurrentUrl, urlDetail.isShareCurrentUrl) &&
        Objects.equals(this.menu, urlDetail.menu) &&
        Objects.equals(this.clearCache, urlDetail.clearCache) &&
        Objects.equals(this.headers, urlDetail.headers);
  }


  @Override
  public int hashCode() {
    // Hashes the same 14 fields that equals compares, so equal objects get equal hash codes; a new
    // field must be added to both methods.
    return Objects.hash(url, urlType, outUrl, urlTitle, httpHeaders, urlPostfix, fullScreen, showBackBtn, showCloseBtn, isServerControl, isShareCurrentUrl, menu, clearCache, headers);
  }


  @Override
  public String toString() {
    // Writes one line per field, and each value passes through toIndentedString so nested
    // multi-line output stays indented under its field.
    StringBuilder sb = new StringBuilder();
    sb.append("class UrlDetail {\n");
    sb.append("    url: ").append(toIndentedString(url)).append("\n");
    sb.append("    urlType: ").append(toIndentedString(urlType)).append("\n");
    sb.append("    outUrl: ").append(toIndentedString(outUrl)).append("\n");
    sb.append("    urlTitle: ").append(toIndentedString(urlTitle)).append("\n");
    sb.append("    httpHeaders: ").append(toIndentedString(httpHeaders)).append("\n");
    sb.append("    urlPostfix: ").append(toIndentedString(urlPostfix)).append("\n");
    sb.append("    fullScreen: ").append(toIndentedString(fullScreen)).append("\n");
    sb.append("    showBackBtn: ").append(toIndentedString(showBackBtn)).append("\n");
    sb.append("    showCloseBtn: ").append(toIndentedString(showCloseBtn)).append("\n");
    sb.append("    isServerControl: ").append(toIndentedString(isServerControl)).append("\n");
    sb.append("    isShareCurrentUrl: ").append(toIndentedString(isShareCurrentUrl)).append("\n");
    sb.append("    menu: ").append(toIndentedString(menu)).append("\n");
    sb.append("    clearCache: ").append(toIndentedString(clearCache)).append("\n");
    sb.append("    headers: ").append(toIndentedString(headers)).append("\n");
    sb.append("}");
    return sb.toString();
  }


  /**
   * Returns the text null for a null value; otherwise indents every line after the first by four
   * more spaces, e.g. "a\nb" becomes "a\n    b".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
