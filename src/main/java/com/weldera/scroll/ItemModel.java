/*
 * Plain mutable holder for one list entry: the URLs of the shown image, its download and the
 * author's avatar, the author name and description, the entry type, and whether its reward button
 * grants a reward. Fields stay null or false until their setters run. The adapter shows a null
 * type as an ad and treats a false reward flag as a zero reward.
 */
package com.weldera.scroll;

public class ItemModel {
    private String downloadUrl;
    private String authorName;
    private String authorImageUrl;
    private String imageDesc;
    private String imageUrl;
    /**
     * Decides whether the adapter draws an image row or an ad row.
     */
    private ItemType itemType;
    /**
     * Defaults to false, which sends "0" as the reward amount.
     */
    private boolean hasReward;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorImageUrl() {
        return authorImageUrl;
    }

    public void setAuthorImageUrl(String authorImageUrl) {
        this.authorImageUrl = authorImageUrl;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public boolean isHasReward() {
        return hasReward;
    }

    public void setHasReward(boolean hasReward) {
        this.hasReward = hasReward;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
