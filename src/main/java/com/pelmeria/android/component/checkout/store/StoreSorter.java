/*
 * Orders stores by name, ignoring case. sortStores sorts a new list and leaves the argument's
 * order untouched.
 */
package com.pelmeria.android.component.checkout.store;

import com.pelmeria.android.model.shop.store.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StoreSorter
implements Comparator<Store>
{
	public List<Store> sortStores(List<Store> stores) {
		// Copy and sort
		List<Store> ret = new ArrayList<Store>(stores);
		Collections.sort(ret, this);
		return ret;
	}
	
	@Override
	public int compare(Store s1, Store s2) {
		// If either store or either name is null, the pair compares as 0 (equal). For example, a
		// store with a null name against "Bakery" gives 0.
		int value = 0;
		if ((s1 != null) && (s2 != null)) {
	        String name1 = s1.getName();
	        String name2 = s2.getName();  
	        if ((name1 != null) && (name2 != null)) {
	            value = name1.compareToIgnoreCase(name2);
	        }
		}
        return value;
    }
}
