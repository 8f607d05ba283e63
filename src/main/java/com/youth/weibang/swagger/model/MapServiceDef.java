/*
 * Holds one map service entry read by Gson from JSON keys such as service_point and
 * share_media_info, and is Serializable so it can be passed whole. Every field starts as an empty
 * string, zero or null. Each field except orgInfo can be set either by a chainable method that
 * returns this or by a plain void setter, and both write the same field. Identity rests on id,
 * spid and type alone: equals and hashCode read only those three, so entries that differ just in
 * position, distance or nested objects count as the same entry, for example in a HashSet.
 */
package com.youth.weibang.swagger.model;

import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MapServiceDef implements Serializable {

    /**
     * Fixed serialization version; changing it makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The three identity strings default to empty rather than null because equals and hashCode
     * call methods on them directly, so a null passed to their setters or chainable methods would
     * make those calls throw.
     */
    @SerializedName("id")
    private String id = "";
    @SerializedName("spid")
    private String spid = "";
    @SerializedName("type")
    private String type = "";
    /**
     * Integer flags and counts default to 0, so these getters return null only if a caller stores
     * null.
     */
    @SerializedName("overwrite")
    private Integer overwrite = 0;
    @SerializedName("keepoutview")
    private Integer keepoutview = 0;
    @SerializedName("distance")
    private Integer distance = 0;
    @SerializedName("isPersonTagMatch")
    private Integer personTagMatch = 0;
    /**
     * Nested objects stay null until parsed or set, so callers must check before reading into
     * them.
     */
    @SerializedName("service_point")
    private ServicePointDef servicePoint = null;
    @SerializedName("service_activity")
    private ServicePointActivity serviceActivity = null;
    @SerializedName("share_media_info")
    private ShareMediaInfo shareMediaInfo = null;
    @SerializedName("pos")
    private Pos pos = null;
    @SerializedName("orgInfo")
    private OrgInfo orgInfo = null;


    /**
     * Chainable setter: returning this lets construction read as new
     * MapServiceDef().id("a").spid("b").type("c").
     */
    public MapServiceDef distance(Integer distance) {
        this.distance = distance;
        return this;
    }

   /**
   * Get distance
   * @return distance
  **/
  public Integer getDistance() {
    return distance;
  }



    public MapServiceDef id(String id) {
        this.id = id;
        return this;
    }

   /**
   * Get id
   * @return id
  **/
  public String getId() {
    return id;
  }

    public MapServiceDef keepoutview(Integer keepoutview) {
        this.keepoutview = keepoutview;
        return this;
    }

   /**
  * Get keepoutview
  * @return keepoutview
  **/
  public Integer getKeepoutview() {
    return keepoutview;
  }



    public MapServiceDef overwrite(Integer overwrite) {
        this.overwrite = overwrite;
        return this;
    }

   /**
   * Get overwrite
   * @return overwrite
  **/
  public Integer getOverwrite() {
    return overwrite;
  }


    public MapServiceDef personTagMatch(Integer personTagMatch) {
        this.personTagMatch = personTagMatch;
        return this;
    }

   /**
   * Get isPersonTagMatch
   * @return isPersonTagMatch
  **/
  public Integer getPersonTagMatch() {
    return personTagMatch;
  }

    public MapServiceDef pos(Pos pos) {
        this.pos = pos;
        return this;
    }

    /**
     * Get pos
     * @return pos
     **/
    public Pos getPos() {
        return pos;
    }

    public MapServiceDef serviceActivity(ServicePointActivity serviceActivity) {
        this.serviceActivity = serviceActivity;
        return this;
    }

   /**
   * Get serviceActivity
   * @return serviceActivity
  **/
  public ServicePointActivity getServiceActivity() {
    return serviceActivity;
  }



    public MapServiceDef servicePoint(ServicePointDef servicePoint) {
        this.servicePoint = servicePoint;
        return this;
    }

   /**
   * Get servicePoint
   * @return servicePoint
  **/
  public ServicePointDef getServicePoint() {
    return servicePoint;
  }



    public MapServiceDef shareMediaInfo(ShareMediaInfo shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
        return this;
    }

   /**
   * Get shareMediaInfo
   * @return shareMediaInfo
  **/
  public ShareMediaInfo getShareMediaInfo() {
    return shareMediaInfo;
  }


    public MapServiceDef spid(String spid) {
        this.spid = spid;
        return this;
    }

   /**
   * Get spid
   * @return spid
  **/
  public String getSpid() {
    return spid;
  }



    public MapServiceDef type(String type) {
        this.type = type;
        return this;
    }

   /**
   * Get type
   * @return type
  **/
  public String getType() {
    return type;
  }


    public OrgInfo getOrgInfo() {
        return orgInfo;
    }

    public void setOrgInfo(OrgInfo orgInfo) {
        this.orgInfo = orgInfo;
    }

    /**
     * These void setters write the same fields as the chainable methods, so mixing both styles on
     * one object gives the same state.
     */
    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKeepoutview(Integer keepoutview) {
        this.keepoutview = keepoutview;
    }

    public void setOverwrite(Integer overwrite) {
        this.overwrite = overwrite;
    }

    public void setPersonTagMatch(Integer personTagMatch) {
        this.personTagMatch = personTagMatch;
    }

    public void setPos(Pos pos) {
        this.pos = pos;
    }

    public void setServiceActivity(ServicePointActivity serviceActivity) {
        this.serviceActivity = serviceActivity;
    }

    public void setServicePoint(ServicePointDef servicePoint) {
        this.servicePoint = servicePoint;
    }

    public void setShareMediaInfo(ShareMediaInfo shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MapServiceDef)) {
            return false;
        }

        MapServiceDef other = (MapServiceDef) obj;
        // Fields are compared in the order id, spid, type, stopping at the first mismatch; every
        // other field is ignored.
        if (!this.getId().equals(other.getId())) {
            return false;
        }
        // The ternary is equivalent to spid being equal and type being equal.
        return !this.getSpid().equals(other.getSpid()) ? false : this.getType().equals(other.getType());
    }


    @Override
  public int hashCode() {
      // Combines the same three fields equals uses, so equal entries share a hash; for id "a"
      // (97), spid "b" (98) and type "c" (99) it gives (97*31+98)*31+99 = 96354.
      return (this.getId().hashCode() * 31 + this.getSpid().hashCode()) * 31 + this.getType().hashCode();
  }
}
