/*
 * Holds one navigation set: id, service combo code, navigation code and a list of
 * NavigationItemBean entries. Each entry describes one nav item: code, name, ordering sequence,
 * package and action, service and category codes, normal and focused icon URLs, a show type and
 * two icon flags. No getter supplies defaults, so unset strings and the list are null.
 */
package cn.melsaza.guttv.edu.entity;

import java.util.List;

public class HomeNavigationData {

    private String id;
    private String serviceComboCode;
    private String navigationCode;
    /**
     * Null until set; callers iterating it must check first.
     */
    private List<NavigationItemBean> navigationItem;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceComboCode() {
        return serviceComboCode;
    }

    public void setServiceComboCode(String serviceComboCode) {
        this.serviceComboCode = serviceComboCode;
    }

    public String getNavigationCode() {
        return navigationCode;
    }

    public void setNavigationCode(String navigationCode) {
        this.navigationCode = navigationCode;
    }

    public List<NavigationItemBean> getNavigationItem() {
        return navigationItem;
    }

    public void setNavigationItem(List<NavigationItemBean> navigationItem) {
        this.navigationItem = navigationItem;
    }

    @Override
    public String toString() {
        // Prints the list through each element's toString. NavigationItemBean does not override
        // it, so items appear in Object's default class@hash form.
        return "HomeNavigationData{" +
                "id='" + id + '\'' +
                ", serviceComboCode='" + serviceComboCode + '\'' +
                ", navigationCode='" + navigationCode + '\'' +
                ", navigationItem=" + navigationItem +
                '}';
    }

    /**
     * Plain holder with no toString, equals or hashCode overrides, so two beans with equal fields
     * still compare unequal.
     */
    public static class NavigationItemBean {

        private String code;
        private String name;
        /**
         * A primitive int, so a missing value reads as 0 rather than null.
         */
        private int sequence;
        private String packageName;
        private String action;
        private String serviceType;
        private String recommendCode;
        private String categoryCode;
        private String categoryTreeCode;
        /**
         * Paired with iconFocusUrl: one URL for the normal state and one for the focused state,
         * each with its own boolean tag below.
         */
        private String iconUrl;
        private String iconFocusUrl;
        private String showType;
        /**
         * Primitive booleans default to false when never set.
         */
        private boolean iconUrlTag;
        private boolean iconFocusUrlTag;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getRecommendCode() {
            return recommendCode;
        }

        public void setRecommendCode(String recommendCode) {
            this.recommendCode = recommendCode;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public void setCategoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
        }

        public String getCategoryTreeCode() {
            return categoryTreeCode;
        }

        public void setCategoryTreeCode(String categoryTreeCode) {
            this.categoryTreeCode = categoryTreeCode;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getIconFocusUrl() {
            return iconFocusUrl;
        }

        public void setIconFocusUrl(String iconFocusUrl) {
            this.iconFocusUrl = iconFocusUrl;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        /**
         * Named with a get prefix rather than is, even though the field is a boolean.
         */
        public boolean getIconUrlTag() {
            return iconUrlTag;
        }

        public void setIconUrlTag(boolean iconUrlTag) {
            this.iconUrlTag = iconUrlTag;
        }

        public boolean getIconFocusUrlTag() {
            return iconFocusUrlTag;
        }

        public void setIconFocusUrlTag(boolean iconFocusUrlTag) {
            this.iconFocusUrlTag = iconFocusUrlTag;
        }
    }
}
