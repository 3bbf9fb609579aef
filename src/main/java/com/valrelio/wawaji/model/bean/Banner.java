/*
 * Holds one banner's picture, which BannerAdapter loads.
 */
package com.valrelio.wawaji.model.bean;

public class Banner {
    private String pic;

    public String getPic() {
        return pic;
    }
}
