/*
 * The two kinds of list entry; the adapter renders anything that is not TYPE_IMAGE as an ad.
 */
package com.weldera.scroll;

public enum ItemType {
    TYPE_IMAGE,
    TYPE_AD
}
