/*
 * Turns each Bundle of a list into an object through the creator's fromBundle, keeping order, and
 * returns the results as a ParcelList.
 */
package merge;

import android.os.Bundle;

import java.util.ArrayList;

import channel.ErrorListener;
import collect.ParcelList;

/**
 * Restores lists of values from lists of Bundles.
 */
public final class Merger {

    private Merger() {
    }

    public static ParcelList fromBundleList(ErrorListener creator, ArrayList bundles) {
        Object[] items = new Object[bundles.size()];
        for (int i = 0; i < items.length; i++) {
            // The cast throws ClassCastException if an element is not a Bundle.
            items[i] = creator.fromBundle((Bundle) bundles.get(i));
        }
        return new ParcelList(items);
    }
}
