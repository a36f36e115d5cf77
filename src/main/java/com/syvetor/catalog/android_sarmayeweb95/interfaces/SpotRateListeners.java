/*
 * A single callback that receives a list of CodenameNameModel entries, a float average and an int
 * count.
 */
package com.syvetor.catalog.android_sarmayeweb95.interfaces;

import com.syvetor.catalog.android_sarmayeweb95.models.CodenameNameModel;

import java.util.List;

public interface SpotRateListeners {

    void onRate(List<CodenameNameModel> fields, float average, int count);

}
