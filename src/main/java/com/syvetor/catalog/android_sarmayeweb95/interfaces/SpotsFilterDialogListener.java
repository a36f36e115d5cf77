package com.syvetor.catalog.android_sarmayeweb95.interfaces;

/**
 * Receives a city or region filter, with both its display name and its id.
 */
public interface SpotsFilterDialogListener {

    void onCityFilterApplied(String name, String cityId);

    void onRegionFilterApplied(String name, String regionId);

}
