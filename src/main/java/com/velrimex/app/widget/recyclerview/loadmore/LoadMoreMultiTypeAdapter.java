/*
 * Adds nothing to MultiTypeAdapter and behaves exactly like the base class.
 */
package com.velrimex.app.widget.recyclerview.loadmore;

import me.drakeet.multitype.MultiTypeAdapter;

public class LoadMoreMultiTypeAdapter extends MultiTypeAdapter {
}
