/*
 * Outgoing feedback body that the caller fills field by field before sending. It holds ten String
 * fields, each with a plain getter and setter. No field is checked or defaulted here, so a field
 * left unset stays null.
 */
package cn.melsaza.guttv.edu.entity;

/**
 * JSON body of a feedback request.
 */
public class SuggestionBodyData {

    /**
     * Every field starts null, and each setter stores its argument unchanged, with no trimming,
     * length check or null check.
     */
    private String memberCode;
    private String agentVendorCode;
    private String areaCode;
    /**
     * The only field here whose value is not a code or identifier by its name; an empty or null
     * description is passed on as given.
     */
    private String description;
    private String deviceCode;
    private String externalId;
    private String version;
    private String serviceComboCode;
    /**
     * Like the other fields, mac is kept as an unchecked String, so its format is whatever the
     * caller supplies.
     */
    private String mac;
    private String serviceGroupCode;

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getAgentVendorCode() {
        return agentVendorCode;
    }

    public void setAgentVendorCode(String agentVendorCode) {
        this.agentVendorCode = agentVendorCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getServiceComboCode() {
        return serviceComboCode;
    }

    public void setServiceComboCode(String serviceComboCode) {
        this.serviceComboCode = serviceComboCode;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getServiceGroupCode() {
        return serviceGroupCode;
    }

    public void setServiceGroupCode(String serviceGroupCode) {
        this.serviceGroupCode = serviceGroupCode;
    }
}
