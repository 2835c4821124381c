/*
 * Holds one product's six text fields (name, image, rate, price, link and desc) as a plain bean
 * with one getter and one setter per field.
 */
package com.calrenor.buyfidgetspinner;

/**
 * One product of the shop's answer, as MainActivity reads it and FidgetAdapter shows it.
 */
public class FidgetModel {
    /**
     * All fields start null and every setter stores its argument unchanged, so a rate or price is
     * kept as text with no check or conversion.
     */
    private String name, image, rate, price, link, desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
