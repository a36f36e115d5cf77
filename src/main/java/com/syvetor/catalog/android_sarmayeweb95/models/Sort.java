/*
 * Declares five named sort orders; no fields or behavior attach to them.
 */
package com.syvetor.catalog.android_sarmayeweb95.models;

public enum Sort {
    RATING, NEAREST, NEWEST, RELEVANCE, FEATURED
}
