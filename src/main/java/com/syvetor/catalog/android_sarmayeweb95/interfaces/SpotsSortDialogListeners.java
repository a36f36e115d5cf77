/*
 * A single callback that hands the chosen Sort to its listener.
 */
package com.syvetor.catalog.android_sarmayeweb95.interfaces;

import com.syvetor.catalog.android_sarmayeweb95.models.Sort;

public interface SpotsSortDialogListeners {

    void onSortSelected(Sort sort);

}
