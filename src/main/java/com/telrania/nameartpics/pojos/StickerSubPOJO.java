package com.telrania.nameartpics.pojos;

/**
 * One sticker or overlay image of a category.
 */
public class StickerSubPOJO {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
