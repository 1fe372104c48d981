/*
 * Names the two search modes, a default one and the paper catalog.
 */
package com.pelmeria.papercatalog.component.search;

public enum SearchMode {

    DEFAULT,

    PAPER_CATALOG,
}
