/*
 * Holds a published product as the edit form reads it back, and every field has only a getter.
 * Choices such as fishing way, storage way, price unit and title labels come as PriceUnitEntity
 * name and id pairs. Measured quantities such as stock, minimum delivery and pack price come as a
 * ValueUnitEntity value with its unit. Trade way and place of origin are lists of
 * PlaceOfOriginEntity, and the category is a list of CateInfoEntity levels. Dates, prices and
 * rates stay as text throughout.
 */
package com.bradatra.seafood.product.entities;

import java.util.List;

/**
 * A published product as the edit form reads it back: plain values, and each unit given by its
 * name and id.
 */
public class EditGoodsInfo {
    private String title;
    private boolean owner;
    /**
     * The commission rate is text, kept as it was received, with no parsing here.
     */
    private String commissionRate;
    private String packPriceValidity;
    private boolean ultralow;
    private String entryPortDate;
    private String content;
    private String price;
    private String validityTerm;
    private String fishingDate;
    /**
     * Two separate lists of image strings, the detail images and the main images; either one is
     * null if it was never set.
     */
    private List<String> detailImages;
    private List<String> images;
    private PriceUnitEntity fishingWay;
    private PriceUnitEntity storageWay;
    private PriceUnitEntity priceUnit;
    /**
     * The title labels reuse PriceUnitEntity, so each label is a name and id pair.
     */
    private List<PriceUnitEntity> titleLabel;
    private ValueUnitEntity productNorm;
    private ValueUnitEntity packNorm;
    private ValueUnitEntity minDeliver;
    private ValueUnitEntity stocks;
    private ValueUnitEntity packPrice;
    private HelfTimeEntity helfTime;
    /**
     * The trade way reuses PlaceOfOriginEntity, so each entry carries an id, a name and a
     * hasChildren flag, like a place does.
     */
    private List<PlaceOfOriginEntity> tradeWay;
    /**
     * One CateInfoEntity for each level of the product's category.
     */
    private List<CateInfoEntity> cateInfo;
    /**
     * One PlaceOfOriginEntity for each level of the place the product comes from.
     */
    private List<PlaceOfOriginEntity> placeOfOrigin;

    public String getTitle() {
        return title;
    }

    public boolean isOwner() {
        return owner;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public String getPackPriceValidity() {
        return packPriceValidity;
    }

    public boolean isUltralow() {
        return ultralow;
    }

    public String getEntryPortDate() {
        return entryPortDate;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public String getValidityTerm() {
        return validityTerm;
    }

    public String getFishingDate() {
        return fishingDate;
    }

    public List<String> getDetailImages() {
        return detailImages;
    }

    public List<String> getImages() {
        return images;
    }

    public PriceUnitEntity getFishingWay() {
        return fishingWay;
    }

    public PriceUnitEntity getStorageWay() {
        return storageWay;
    }

    public PriceUnitEntity getPriceUnit() {
        return priceUnit;
    }

    public List<PriceUnitEntity> getTitleLabel() {
        return titleLabel;
    }

    public ValueUnitEntity getProductNorm() {
        return productNorm;
    }

    public ValueUnitEntity getPackNorm() {
        return packNorm;
    }

    public ValueUnitEntity getMinDeliver() {
        return minDeliver;
    }

    public ValueUnitEntity getStocks() {
        return stocks;
    }

    public ValueUnitEntity getPackPrice() {
        return packPrice;
    }

    public HelfTimeEntity getHelfTime() {
        return helfTime;
    }

    public List<PlaceOfOriginEntity> getTradeWay() {
        return tradeWay;
    }

    public List<CateInfoEntity> getCateInfo() {
        return cateInfo;
    }

    public List<PlaceOfOriginEntity> getPlaceOfOrigin() {
        return placeOfOrigin;
    }

    /**
     * A chosen unit: its name and id.
     */
    public static class PriceUnitEntity {
        private String unitName;
        /**
         * The unitId is text here, while CateInfoEntity uses an int id.
         */
        private String unitId;

        public String getUnitName() {
            return unitName;
        }

        public String getUnitId() {
            return unitId;
        }
    }

    /**
     * A number with its unit.
     */
    public static class ValueUnitEntity {
        /**
         * The value is text, for example a stock of "500", with unitName and unitId both naming
         * its unit.
         */
        private String value;
        private String unitName;
        private String unitId;

        public String getValue() {
            return value;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getUnitId() {
            return unitId;
        }
    }

    /**
     * When the product goes on sale: flag 1 at once, 2 at the given time.
     */
    public static class HelfTimeEntity {
        private int flag;
        private String time;

        public int getFlag() {
            return flag;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * One level of a place: country, province or city.
     */
    public static class PlaceOfOriginEntity {
        private String id;
        private String name;
        private boolean hasChildren;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Tells whether places one level down exist, as in CountryInfo.Item, though this id is
         * text while that code is an int.
         */
        public boolean getHasChildren() {
            return hasChildren;
        }
    }

    /**
     * One level of the product's category.
     */
    public static class CateInfoEntity {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
