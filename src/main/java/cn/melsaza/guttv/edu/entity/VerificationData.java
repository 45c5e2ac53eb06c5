/*
 * Card key check reply: a bind flag, asset type, commodity list and asset list, all read through
 * getters. Each asset holds its own list of price options, so the classes nest three levels deep.
 * The commodity, asset and policy classes all implement Serializable, so one of them can be put
 * into a Bundle or Intent extra, nested policies included.
 */
package cn.melsaza.guttv.edu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Card key check result. assetType 0 is a course card, other values a package card.
 */
public class VerificationData {

    /**
     * Defaults to false, and assetType defaults to 0, when the reply omits them.
     */
    private boolean bind;
    private int assetType;
    private List<CommodityListBean> commodityList;
    private List<AssetListBean> assetList;

    public boolean isBind() {
        return bind;
    }

    public int getAssetType() {
        return assetType;
    }

    public List<CommodityListBean> getCommodityList() {
        return commodityList;
    }

    public List<AssetListBean> getAssetList() {
        return assetList;
    }

    /**
     * Implementing Serializable lets a chosen commodity be put in a Bundle or Intent extra; all
     * its fields are Strings, which serialize as they are.
     */
    public static class CommodityListBean implements Serializable {

        private String commodityCode;
        private String commodityName;
        private String policyCode;
        private String policyName;
        private String pic2;

        public String getCommodityCode() {
            return commodityCode;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getPolicyCode() {
            return policyCode;
        }

        public String getPolicyName() {
            return policyName;
        }

        public String getPic2() {
            return pic2;
        }
    }

    public static class AssetListBean implements Serializable {

        private String assetCode;
        private String assetName;
        /**
         * Serialized along with the asset, so every element type in this list must also be
         * Serializable, or writing the asset throws NotSerializableException.
         */
        private List<PolicyListData> policyList;

        public String getAssetCode() {
            return assetCode;
        }

        public String getAssetName() {
            return assetName;
        }

        public List<PolicyListData> getPolicyList() {
            return policyList;
        }

        /**
         * One card price option. chargeType2 is the unit text: 天, 周, 月, 季 or 年.
         */
        public static class PolicyListData implements Serializable {

            private String policyCode;
            private String policyName;
            private String chargeType2;
            /**
             * An int, so a missing value reads as 0.
             */
            private int duration;

            public String getPolicyCode() {
                return policyCode;
            }

            public String getPolicyName() {
                return policyName;
            }

            public String getChargeType2() {
                return chargeType2;
            }

            public int getDuration() {
                return duration;
            }
        }
    }
}
