/*
 * Home screen reply: the current user, the banners shown by BannerAdapter, and a share URL.
 */
package com.valrelio.wawaji.model.bean;

import java.util.List;

public class Home {
    private User user;
    private List<Banner> banners;
    private String share_url;

    public User getUser() {
        return user;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public String getShare_url() {
        return share_url;
    }
}
