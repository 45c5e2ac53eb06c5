/*
 * Holds the device initialisation reply: service combo, user, domain, device and agent codes,
 * customer info, an agent collection flag, a list of service groups and the server time. GuttvApp
 * multiplies getServerTime by 1000 to get its millisecond clocks, so the value is treated as
 * seconds. All getters return fields as stored, with no defaults.
 */
package cn.melsaza.guttv.edu.entity;

import java.util.List;

public class InitData {

    private String serviceComboCode;
    private String userCode;
    private String domainCode;
    private String deviceCode;
    private String customerInfo;
    private String agentCode;
    private String agentName;
    /**
     * An int rather than a boolean, so any value other than 0 or 1 passes through unchanged.
     */
    private int agentIsCollection;
    private List<ServiceGroupListBean> serviceGroupList;
    /**
     * A long in seconds: a value of 1000 becomes 1,000,000 ms in AppConstant.serverTime.
     */
    private long serverTime;

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getServiceComboCode() {
        return serviceComboCode;
    }

    public void setServiceComboCode(String serviceComboCode) {
        this.serviceComboCode = serviceComboCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }


    public String getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(String customerInfo) {
        this.customerInfo = customerInfo;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public int getAgentIsCollection() {
        return agentIsCollection;
    }

    public void setAgentIsCollection(int agentIsCollection) {
        this.agentIsCollection = agentIsCollection;
    }

    /**
     * Null if the reply had no list; callers must check before iterating.
     */
    public List<ServiceGroupListBean> getServiceGroupList() {
        return serviceGroupList;
    }

    public void setServiceGroupList(List<ServiceGroupListBean> serviceGroupList) {
        this.serviceGroupList = serviceGroupList;
    }

    @Override
    public String toString() {
        // Leaves out serverTime, so logged output does not show the time value.
        return "InitData{" +
                "serviceComboCode='" + serviceComboCode + '\'' +
                ", userCode='" + userCode + '\'' +
                ", domainCode='" + domainCode + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", customerInfo='" + customerInfo + '\'' +
                ", agentCode='" + agentCode + '\'' +
                ", agentName='" + agentName + '\'' +
                ", agentIsCollection=" + agentIsCollection +
                ", serviceGroupList=" + serviceGroupList +
                '}';
    }

    /**
     * One service group entry: combo code, group code and service type strings, with no toString,
     * so it prints in default Object form inside InitData.toString.
     */
    public static class ServiceGroupListBean {

        private String serviceComboCode;
        private String serviceGroupCode;
        private String serviceType;

        public String getServiceComboCode() {
            return serviceComboCode;
        }

        public void setServiceComboCode(String serviceComboCode) {
            this.serviceComboCode = serviceComboCode;
        }

        public String getServiceGroupCode() {
            return serviceGroupCode;
        }

        public void setServiceGroupCode(String serviceGroupCode) {
            this.serviceGroupCode = serviceGroupCode;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }
    }
}
