// Stand-in for AMap's search SDK (com.amap.api.services, not served by any registry): a city that holds the
// searched keyword when the search itself found nothing.
package com.amap.api.services.core;

public class SuggestionCity {
    private final String cityName;

    public SuggestionCity(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
