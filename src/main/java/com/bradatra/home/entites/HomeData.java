/*
 * Holds the data of the home page: banners, category entries, product rows and the search text.
 * Every field in this file has only a getter, so nothing here changes a value once it is set. Each
 * list getter returns the stored list itself, or null if it was never filled.
 */
package com.bradatra.home.entites;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The home page: banners, category menu, product list and the search hint.
 */
public class HomeData {
    private List<BannerListEntity> bannerList;
    private List<CateListEntity> cateList;
    private List<ProductListEntity> productList;
    private String search;

    public List<BannerListEntity> getBannerList() {
        return bannerList;
    }

    public List<CateListEntity> getCateList() {
        return cateList;
    }

    public List<ProductListEntity> getProductList() {
        return productList;
    }

    public String getSearch() {
        return search;
    }

    /**
     * inner: redirectUrl is one of the app's own links.
     */
    public static class BannerListEntity {
        private String imgUrl;
        private String redirectUrl;
        private boolean inner;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public boolean isInner() {
            return inner;
        }
    }

    /**
     * An entry of the category menu: picture, name and link. The flag is named innerUrl here but
     * inner on banners and product rows, so code reading each kind of entry must use that kind's
     * own getter.
     */
    public static class CateListEntity {
        private String imgUrl;
        private String name;
        private String redirectUrl;
        private boolean innerUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getName() {
            return name;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public boolean isInnerUrl() {
            return innerUrl;
        }
    }

    /**
     * A row of the home list: itemType 1 is a product, 2 a full-width activity picture.
     */
    public static class ProductListEntity implements MultiItemEntity {
        private int id;
        private int itemType;
        private String imgUrl;
        private String redirectUrl;
        private boolean inner;
        /**
         * faceDiscuss is a flag and faceDiscussContent is its text. Both are kept as they are set,
         * and nothing here links one to the other.
         */
        private boolean faceDiscuss;
        private String faceDiscussContent;
        private String price;
        /**
         * Price, product norm and pack norm are text and are shown as given, with no conversion.
         */
        private String productNorm;
        private String packNorm;
        /**
         * A list of label texts for the title, or null if it was never set.
         */
        private List<String> titleLabelName;
        private String title;

        /**
         * The adapter's view type comes straight from the data: 1 gives a product row and 2 an
         * activity picture. Any other value, including 0 from an unset field, passes through
         * unchanged as a view type.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public boolean isInner() {
            return inner;
        }

        public boolean isFaceDiscuss() {
            return faceDiscuss;
        }

        public String getFaceDiscussContent() {
            return faceDiscussContent;
        }

        public String getPrice() {
            return price;
        }

        public String getProductNorm() {
            return productNorm;
        }

        public String getPackNorm() {
            return packNorm;
        }

        public List<String> getTitleLabelName() {
            return titleLabelName;
        }

        public String getTitle() {
            return title;
        }
    }
}
