package com.syvetor.catalog.android_sarmayeweb95.interfaces;

/**
 * Receives a city or region filter, with both its id and its display name.
 */
public interface SpotsFilterDialogListener {

    void onCityFilterApplied(String cityId, String name);

    void onRegionFilterApplied(String regionId, String name);

}
