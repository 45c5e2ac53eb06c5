/*
 * Describes what is needed to buy a course: whether it is already ordered, extra key-value
 * attributes, a single-product price, and a list of packages that each offer several pricing
 * policies. The package and pricing types are Serializable and fully mutable, so a package list
 * can be assembled or edited in memory and passed between screens. Both of these types carry a
 * single flag. ProductPriceInfoBean has most of the same price fields as PricingListBean, but it
 * is read-only and not Serializable.
 */
package cn.melsaza.guttv.edu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Pricing of a course. isOrder: 0 not ordered, 1 ordered, 2 no order needed. Prices are in fen.
 */
public class OrderPricesData {

    /**
     * Compare with exact values: 1 and 2 both mean nothing has to be bought, so a plain non-zero
     * test treats them alike, and only 0 calls for a purchase.
     */
    private int isOrder;
    /**
     * Free-form key and value pairs; a lookup has to scan the list for a matching extraKey, and if
     * a key appears twice, the result is whichever match the scan stops at.
     */
    private List<ExtraAttributeListBean> extraAttributeList;
    private ProductPriceInfoBean productPriceInfo;
    private List<PackagePriceListBean> packagePriceList;

    public int getIsOrder() {
        return isOrder;
    }

    public List<ExtraAttributeListBean> getExtraAttributeList() {
        return extraAttributeList;
    }

    public ProductPriceInfoBean getProductPriceInfo() {
        return productPriceInfo;
    }

    public List<PackagePriceListBean> getPackagePriceList() {
        return packagePriceList;
    }

    /**
     * Stores the caller's list reference, so changes made to that list after this call are visible
     * here.
     */
    public void setPackagePriceList(List<PackagePriceListBean> packagePriceList) {
        this.packagePriceList = packagePriceList;
    }

    public static class ExtraAttributeListBean {

        private String extraKey;
        private String extraValue;

        public String getExtraKey() {
            return extraKey;
        }

        public String getExtraValue() {
            return extraValue;
        }
    }

    public static class ProductPriceInfoBean {

        private String policyName;
        private String policyCode;
        /**
         * discountPrice and price are both ints in fen, so 9900 is 99.00 yuan, and the int range
         * caps a price at 2147483647 fen, about 21.47 million yuan.
         */
        private int discountPrice;
        private int price;
        private int chargeType2;
        private int duration;
        private int isDiscount;

        public String getPolicyName() {
            return policyName;
        }

        public String getPolicyCode() {
            return policyCode;
        }

        public int getDiscountPrice() {
            return discountPrice;
        }

        public int getPrice() {
            return price;
        }

        public int getChargeType2() {
            return chargeType2;
        }

        public int getDuration() {
            return duration;
        }

        public int getIsDiscount() {
            return isDiscount;
        }
    }

    /**
     * Serializable so packages can go into an Intent or Bundle; this works only because the
     * elements of pricingList are PricingListBean, which is Serializable as well.
     */
    public static class PackagePriceListBean implements Serializable {

        private String packageCode;
        private String packageName;
        private String backgroundImage;
        private String prospectImage;
        /**
         * This package-level single flag is separate from the single flag on each PricingListBean,
         * and nothing here keeps the two in step.
         */
        private boolean single;
        /**
         * Every package field, this list included, has a setter, so a package can be built by hand
         * or reshaped after parsing.
         */
        private List<PricingListBean> pricingList;

        public String getPackageCode() {
            return packageCode;
        }

        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public void setBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
        }

        public String getProspectImage() {
            return prospectImage;
        }

        public void setProspectImage(String prospectImage) {
            this.prospectImage = prospectImage;
        }

        public boolean isSingle() {
            return single;
        }

        public void setSingle(boolean single) {
            this.single = single;
        }

        public List<PricingListBean> getPricingList() {
            return pricingList;
        }

        public void setPricingList(List<PricingListBean> pricingList) {
            this.pricingList = pricingList;
        }

        /**
         * Serializable so a chosen policy can be passed on its own; its fields are all Strings,
         * ints or a boolean, so nothing more needs to serialize.
         */
        public static class PricingListBean implements Serializable {

            private String policyCode;
            private String policyName;
            /**
             * vendorPolicyCode and description are the only fields here without setters, so a
             * policy built by hand leaves them null.
             */
            private String vendorPolicyCode;
            private String description;
            /**
             * Uses the same fen units and int range as the prices in ProductPriceInfoBean.
             */
            private int discountPrice;
            private int price;
            private int chargeType2;
            private int duration;
            private int isDiscount;
            /**
             * The per-policy counterpart of the package's single flag; it is false unless set.
             */
            private boolean single;

            public String getPolicyCode() {
                return policyCode;
            }

            public void setPolicyCode(String policyCode) {
                this.policyCode = policyCode;
            }

            public String getPolicyName() {
                return policyName;
            }

            public void setPolicyName(String policyName) {
                this.policyName = policyName;
            }

            public String getVendorPolicyCode() {
                return vendorPolicyCode;
            }

            public String getDescription() {
                return description;
            }

            public int getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(int discountPrice) {
                this.discountPrice = discountPrice;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getChargeType2() {
                return chargeType2;
            }

            public void setChargeType2(int chargeType2) {
                this.chargeType2 = chargeType2;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getIsDiscount() {
                return isDiscount;
            }

            public void setIsDiscount(int isDiscount) {
                this.isDiscount = isDiscount;
            }

            public boolean isSingle() {
                return single;
            }

            public void setSingle(boolean single) {
                this.single = single;
            }
        }
    }
}
