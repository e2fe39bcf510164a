/*
 * Adds the invitation id to the card's user info and exposes the venue and location fields it
 * inherits as get and set pairs. The create screens use these to fill the info in before it is
 * submitted.
 */
package com.peltebex.weddinglightning.invitationcard.bean;

/**
 * @Description: the card's user info as the create screens fill it in and submit it
 */
public class NeedSubmitCardUserInfo extends CardUserInfo {
    /**
     * The only field declared here; every other accessor reads or writes a field of CardUserInfo.
     */
    public String invite_id;//请帖id

    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public String getFeast_address() {
        return feast_address;
    }

    public void setFeast_address(String feast_address) {
        this.feast_address = feast_address;
    }

    /**
     * Only a setter is declared here for the home wedding time; no getter for it appears in this
     * class.
     */
    public void setHome_wedding_time(String home_wedding_time) {
        this.home_wedding_time = home_wedding_time;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    /**
     * The coordinates are strings, matching the inherited fields these accessors return.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPoiid() {
        return poiid;
    }

    public void setPoiid(String poiid) {
        this.poiid = poiid;
    }
}
